package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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

    public EndViewTransitionListener(ViewGroup viewGroup, View view, boolean z, TransitionOperation operation, TransitionCompletion completion) {
        this.container = viewGroup;
        this.view = view;
        this.removeView = z;
        this.operation = operation;
        this.transitionListener = completion;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.container.endViewTransition(this.view);
        if (this.removeView) {
            this.operation.finalState.applyState(this.view);
        }
        this.transitionListener.onComplete();
        if (FragmentManager.isLoggingEnabled(2)) {
            Objects.toString(this.operation);
        }
    }
}
