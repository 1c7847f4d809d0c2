// Stand-in for the UC game SDK's event receiver base, written from how this project uses it:
// UcChannel subclasses it anonymously and marks its handlers with @Subscribe(event = N).
// UCGameSdk finds those handlers by reflection, so the class itself is empty.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
