/*
 * Holds decoded motion geometry. A segment pairs two track sets with a layout mode, and each track
 * keeps an id, a mode and matching position and texture arrays.
 */
package app.camera.motion;

public final class CameraMotionSegment {
    public final MotionTrackSet firstTrackSet;
    public final MotionTrackSet secondTrackSet;
    public final int layoutMode;
    /**
     * True only when both arguments are the same object; two equal but distinct sets give false.
     */
    public final boolean singleTrackSet;

    public static final class MotionTrack {
        public final int id;
        public final float[] vertices;
        public final float[] texCoords;
        public final int mode;

        public MotionTrack(int id, int mode, float[] vertices, float[] texCoords) {
            this.id = id;
            // Three position values per vertex, two texture values per vertex
            a2.a_2.b(((long) vertices.length) * 2 == ((long) texCoords.length) * 3);
            this.vertices = vertices;
            this.texCoords = texCoords;
            this.mode = mode;
        }
    }

    public static final class MotionTrackSet {
        public final MotionTrack[] tracks;

        public MotionTrackSet(MotionTrack... tracks) {
            this.tracks = tracks;
        }
    }

    public CameraMotionSegment(MotionTrackSet motionTrackSet, MotionTrackSet motionTrackSet2, int layoutMode) {
        this.firstTrackSet = motionTrackSet;
        this.secondTrackSet = motionTrackSet2;
        this.layoutMode = layoutMode;
        this.singleTrackSet = motionTrackSet == motionTrackSet2;
    }

    public CameraMotionSegment() {
        throw null;
    }
}
