// Stand-in for AndroidX ViewPropertyAnimatorListener (dead library code): only the members this app calls.
package app.viewanim;

public interface ViewAnimatorListener {
    void onAnimationStart();

    void onAnimationEnd();
}
