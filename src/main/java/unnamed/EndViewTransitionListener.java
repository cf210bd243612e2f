/*
 * Animator listener that, once an animation ends, tells the container the view's transition is
 * over, applies the operation's final state to the view when removeView is set, and then reports
 * completion through the supplied callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

public final class EndViewTransitionListener extends AnimatorListenerAdapter {
    public final ViewGroup container;
    public final View view;
    public final boolean removeView;
    public final TransitionOperation operation;
    public final TransitionCompletion transitionListener;

    public EndViewTransitionListener(ViewGroup container, View view, boolean removeView, TransitionOperation operation, TransitionCompletion completion) {
        this.container = container;
        this.view = view;
        this.removeView = removeView;
        this.operation = operation;
        this.transitionListener = completion;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Runs before the final state and the completion callback, so both happen only after the
        // container has released the view from its transition.
        this.container.endViewTransition(this.view);
        if (this.removeView) {
            this.operation.finalState.applyState(this.view);
        }
        this.transitionListener.onComplete();
        if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
            Objects.toString(this.operation);
        }
    }
}
