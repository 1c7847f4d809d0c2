// Stand-in for the UC game SDK's "no activity given" exception, written from how this project
// calls it: UcChannel catches it around initSdk, login, logout, pay and exit.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
