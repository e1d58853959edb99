/*
 * Runs a looping pulse animation over the eight image slots of the inflated break_view layout.
 * Each slot scales from zero to full size and back without end, and each has its own random
 * duration. The two-argument constructor inflates the layout, collects the slots and starts the
 * animations right away. Attaching to a window restarts them only if no animator set is held, and
 * detaching cancels and forgets every set. Each slot stores its list index as a tag keyed by its
 * own id, so the repeat callback can find the slot and load an image from texts into it through
 * imageLoader.
 */
package com.module.speeddating;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.presenter.ImagePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BreakView extends ConstraintLayout {

    /**
     * Image slots in layout order, where a slot's position in this list is the tag value it
     * carries. It stays null until initViews runs, which onAttachedToWindow checks for.
     */
    private List<ImageView> imageViews;
    private Random random;
    private ImagePresenter imageLoader;
    private List<String> texts;
    /**
     * Holds one set per running slot animation. Whether the list is empty tells onAttachedToWindow
     * if animations must be started again after a detach.
     */
    private final List<AnimatorSet> animatorSets = new ArrayList<>();

    public BreakView(Context context) {
        super(context);
    }

    public BreakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.break_view, this);
        initViews();
    }

    /**
     * Each slot is tagged with its position before it is animated, because the repeat listener
     * reads that tag back to index imageViews.
     */
    public void startAnimations() {
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView view = imageViews.get(i);
            view.setTag(view.getId(), i);
            animateView(view);
        }
    }

    /**
     * Builds the slot list from the eight ids in order, so image_1 is index 0 and image_8 is index
     * 7. It then starts animating immediately, before the view is attached.
     */
    public void initViews() {
        random = new Random();
        imageViews = new ArrayList<>();
        imageViews.clear();
        imageViews.add((ImageView) this.findViewById(R.id.image_1));
        imageViews.add((ImageView) this.findViewById(R.id.image_2));
        imageViews.add((ImageView) this.findViewById(R.id.image_3));
        imageViews.add((ImageView) this.findViewById(R.id.image_4));
        imageViews.add((ImageView) this.findViewById(R.id.image_5));
        imageViews.add((ImageView) this.findViewById(R.id.image_6));
        imageViews.add((ImageView) this.findViewById(R.id.image_7));
        imageViews.add((ImageView) this.findViewById(R.id.image_8));
        startAnimations();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check covers a view built with the one-argument constructor, which never
        // collects slots. The empty check stops the first attach from starting a second set on top
        // of those started in initViews.
        if (animatorSets.isEmpty() && imageViews != null) {
            startAnimations();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling every set stops the infinite repeats on a detached view, and clearing the
        // list lets the next attach start fresh ones.
        for (AnimatorSet set : animatorSets) {
            set.cancel();
        }
        animatorSets.clear();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void animateView(View view) {
        // Adds a random extra length of 0 to 2999 ms so the slots drift out of step. For example,
        // a value of 1200 gives a set duration of 6200 ms.
        int delay = random.nextInt(3000);
        AnimatorSet animatorSet = new AnimatorSet();
        // Goes from 0 to 1 to 0 in one pass. With REVERSE, each repeat plays the curve backwards,
        // which has the same shape.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1, 0);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1, 0);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);
        animatorSet.playTogether(scaleX, scaleY);
        // Only scaleX carries the listener, so the image swap happens once per repeat rather than
        // twice.
        scaleX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if(texts != null && texts.size() > 0 && imageViews != null){
                    // Draws a random index below texts.size() - 1, for example 0 to 3 when texts
                    // has five entries.
                    int position = random.nextInt(texts.size() - 1);
                    // Reads back the index that startAnimations stored under the view's own id.
                    int index = (int) view.getTag(view.getId());
                    imageLoader.displayImage(texts.get(position),imageViews.get(index));
                }
            }
        });
        // The set's duration applies to both animators, which keeps the X and Y scaling in step.
        animatorSet.setDuration(5000 + delay);
        animatorSets.add(animatorSet);
        animatorSet.start();
    }
}
