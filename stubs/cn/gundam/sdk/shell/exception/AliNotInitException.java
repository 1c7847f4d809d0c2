// Stand-in for the UC game SDK's "not initialised" exception, written from how this project
// calls it: UcChannel catches it around login, logout, pay and exit.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
