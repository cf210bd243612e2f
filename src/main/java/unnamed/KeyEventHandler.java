/*
 * Turns Compose key events into focus moves and a select action for D-pad style navigation. The
 * caller supplies two focus targets, a select callback and a mode. Mode 0 sends Up to onUp and
 * Right to onDown, and any other mode sends Up to onUp and Left to onDown. In every mode Center,
 * Enter or gamepad A runs onSelect. The returned Boolean says whether the event was consumed.
 */
package unnamed;

import android.view.KeyEvent;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Used as the key-event lambda. The argument passed to invoke must be an
 * androidx.compose.ui.input.key.KeyEvent, or the cast throws.
 */
public final class KeyEventHandler implements Function1 {
    public final int mode;
    public final FocusRequester onUp;
    public final FocusRequester onDown;
    public final Function0 onSelect;

    public KeyEventHandler(FocusRequester onUp, FocusRequester onDown, Function0 onSelect, int mode) {
        this.mode = mode;
        this.onUp = onUp;
        this.onDown = onDown;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object object) {
        // The two branches differ only in which horizontal key moves focus to onDown: Right for
        // mode 0, Left for every other mode value.
        switch (this.mode) {
            case 0: {
                Boolean result = Boolean.TRUE;
                KeyEvent keyEvent = ((androidx.compose.ui.input.key.KeyEvent) object).getNativeKeyEvent();
                int keyCode = keyEvent.getKeyCode();
                // A focus move fires only when ColorDefaults.keyType returns 2, while select fires
                // only when it returns 1, so one press does not trigger both. A matching focus key
                // leaves result TRUE even if requestFocus throws, because the exception is
                // swallowed.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && ColorDefaults.keyType(keyEvent) == 2) {
                    try {
                        this.onUp.requestFocus();
                    } catch (Exception exception) {
                        // a failed focus request is ignored
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && ColorDefaults.keyType(keyEvent) == 2) {
                    try {
                        this.onDown.requestFocus();
                    } catch (Exception exception) {
                        // a failed focus request is ignored
                    }
                } else {
                    // Keys that match neither focus rule return false unless they are a select key
                    // with keyType 1. For example, Down or Back yields false and the event is
                    // reported as unhandled.
                    boolean selected = false;
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A) && ColorDefaults.keyType(keyEvent) == 1) {
                        this.onSelect.invoke();
                        selected = true;
                    }
                    result = selected;
                }
                return result;
            }
            // Mirror of mode 0 with Left in place of Right; keep both branches in step when
            // changing key handling.
            default: {
                Boolean result = Boolean.TRUE;
                KeyEvent keyEvent = ((androidx.compose.ui.input.key.KeyEvent) object).getNativeKeyEvent();
                int keyCode = keyEvent.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && ColorDefaults.keyType(keyEvent) == 2) {
                    try {
                        this.onUp.requestFocus();
                    } catch (Exception exception) {
                        // a failed focus request is ignored
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && ColorDefaults.keyType(keyEvent) == 2) {
                    try {
                        this.onDown.requestFocus();
                    } catch (Exception exception) {
                        // a failed focus request is ignored
                    }
                } else {
                    boolean selected = false;
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A) && ColorDefaults.keyType(keyEvent) == 1) {
                        this.onSelect.invoke();
                        selected = true;
                    }
                    result = selected;
                }
                return result;
            }
        }
    }
}
