/*
 * Generates pan-and-zoom transitions between random crops of an image, each lasting 15 seconds
 * with accelerate-decelerate easing. Each transition ends at a fresh random crop. It starts from
 * the previous end crop while the source rectangle and the target aspect ratio stay the same, so
 * consecutive transitions join without a jump.
 */
package app.incall2;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

import com.flaviofaria.kenburnsview.Transition;
import com.flaviofaria.kenburnsview.TransitionGenerator;

public final class RandomCropStrategy implements TransitionGenerator {
    public Transition currentTransform;
    public long durationMs;
    public Interpolator interpolator;
    /**
     * Copy of the previous source rectangle, used to detect a changed source.
     */
    public RectF lastSourceRect;
    public final Random random = new Random(System.currentTimeMillis());

    public RandomCropStrategy() {
        AccelerateDecelerateInterpolator anticipate = new AccelerateDecelerateInterpolator();
        this.durationMs = 15000;
        this.interpolator = anticipate;
    }

    @Override
    public final Transition generateNextTransition(RectF source, RectF target) {
        boolean sourceChanged;
        boolean needsNewCrop = currentTransform == null;
        RectF currentCropA = null;
        if (!needsNewCrop) {
            currentCropA = currentTransform.getDestinyRect();
            sourceChanged = !source.equals(lastSourceRect);
            // Aspects are rounded to three decimals and compared within 0.01. A 1600x900 crop
            // (1.778) against a 1280x720 target (1.778) keeps its start, while a 1.5 target forces
            // a new crop.
            float currentAspect = Math.round((currentCropA.width() / currentCropA.height()) * 1000f) / 1000f;
            float targetAspect = Math.round((target.width() / target.height()) * 1000f) / 1000f;
            needsNewCrop = !(Math.abs(currentAspect - targetAspect) <= 0.01f);
        } else {
            sourceChanged = true;
        }
        boolean useExistingCrop = (currentCropA != null) && !sourceChanged && !needsNewCrop;
        RectF finalCropA = useExistingCrop ? currentCropA : computeCropRect(source, target);
        RectF cropB = computeCropRect(source, target);
        this.currentTransform = new Transition(finalCropA, cropB, durationMs, interpolator);
        lastSourceRect = new RectF(source);
        return this.currentTransform;
    }

    /**
     * Finds the largest rectangle with the target's aspect ratio that fits in the source, shrinks
     * it by a random scale and places it at a random offset. For a 1000x500 source and a 400x400
     * target, the full crop is 500x500 and a scale of 0.9 gives 450x450, with x in [0, 550) and y
     * in [0, 50).
     */
    public final RectF computeCropRect(RectF sourceRect, RectF targetRect) {
        RectF maxCrop;
        float sourceRatio = sourceRect.width() / sourceRect.height();
        float targetRatio = targetRect.width() / targetRect.height();

        if (sourceRatio > targetRatio) {
            float cropWidth = targetRect.width() * (sourceRect.height() / targetRect.height());
            maxCrop = new RectF(0, 0, cropWidth, sourceRect.height());
        } else {
            float cropHeight = targetRect.height() * (sourceRect.width() / targetRect.width());
            maxCrop = new RectF(0, 0, sourceRect.width(), cropHeight);
        }

        // random scale between 0.85 and 1.0, in steps of 1/100 of the range
        float scale = Math.round(random.nextFloat() * 100f) / 100f * 0.14999998f + 0.85f;
        // For example, a nextFloat of 0.437 rounds to 0.44, which gives a scale of 0.44*0.15+0.85
        // = 0.916.
        float width = maxCrop.width() * scale;
        float height = maxCrop.height() * scale;

        int xRange = (int) (sourceRect.width() - width);
        int yRange = (int) (sourceRect.height() - height);

        // nextInt needs a positive bound, so a crop as wide or as tall as the source sits at
        // offset 0 on that axis.
        int xOffset = xRange > 0 ? random.nextInt(xRange) : 0;
        int yOffset = yRange > 0 ? random.nextInt(yRange) : 0;

        return new RectF(
           (float) xOffset,
            (float) yOffset,
            (float) xOffset + width,
            (float) yOffset + height
        );
    }
}
