/*
 * Holds a Context and, on accept, casts the given object to ContextReceiver and hands it that
 * context; any other type makes the cast throw ClassCastException.
 */
package unnamed;

import android.content.Context;

import androidx.core.util.Consumer;

public final class ContextConsumer implements Consumer {

    public final Context context;

    public ContextConsumer(Context context) {
        this.context = context;
    }

    @Override
    public void accept(Object target) {
        ContextReceiver receiver = (ContextReceiver) target;

        receiver.receive(context);
    }
}
