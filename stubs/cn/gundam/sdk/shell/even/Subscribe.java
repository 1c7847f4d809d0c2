// Stand-in for the UC game SDK's event handler annotation, written from how this project uses it:
// UcChannel writes @Subscribe(event = N) on the (private) methods of its SDKEventReceiver.
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}
