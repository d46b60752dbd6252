/*
 * Parses the input into a list of track sets. After a header check and an optional raw-deflate
 * step, it walks a sequence of boxes, each ending at its start plus a leading size value. Boxes of
 * the expected type are decoded into a coordinate table, five-component vertices and per-track
 * index lists; all other boxes are skipped. Any out-of-range size, count or index aborts with null
 * instead of returning a partial list. Each decoded box becomes one MotionTrackSet.
 */
package app.camera.motion;

import a2.I_2;
import a2.w_2;
import a2.x_2;

import java.util.ArrayList;
import java.util.zip.Inflater;

public final class CameraMotionParser {
    /**
     * Returns null for a rejected header, a failed inflate or a malformed box; an input with no
     * boxes yields an empty list.
     */
    public static ArrayList<CameraMotionSegment.MotionTrackSet> parseTracks(x_2 input) {
        x_2 data = input;
        // Any non-zero value from input.x() rejects the input before the encoding is looked at.
        if (input.x() != 0) {
            return null;
        }
        input.J(7);
        int encoding = input.h();
        // 1684433976 is "dfl8" (deflate-compressed), 1918990112 is "raw "
        if (encoding == 1684433976) {
            // Inflated bytes go into a fresh x_2, so from here on data and input differ.
            data = new x_2();
            // With nowrap set to true, the Inflater expects deflate data without a zlib header or
            // trailer.
            Inflater inflater = new Inflater(true);
            boolean inflated;
            try {
                inflated = I_2.A(input, data, inflater);
            } finally {
                // end() sits in finally so the native inflater is released even if I_2.A throws.
                inflater.end();
            }
            if (!inflated) {
                return null;
            }
        } else if (encoding != 1918990112) {
            return null;
        }
        ArrayList<CameraMotionSegment.MotionTrackSet> arrayList = new ArrayList<>();
        int position = data.b;
        int limit = data.c;
        while (position < limit) {
            int boxEnd = data.h() + position;
            // This rejects a size of zero, a negative size or one that overflows int when added,
            // any of which would otherwise loop forever or move backwards.
            if (boxEnd <= position || boxEnd > limit) {
                return null;
            }
            // Only "mshp" boxes (1835365224) are parsed, others are skipped
            if (data.h() != 1835365224) {
                data.I(boxEnd);
                position = boxEnd;
                continue;
            }
            int coordinateCount = data.h();
            // The caps of 10000 coordinates, 32000 vertices and 128000 indices bound the arrays
            // sized from input values.
            if (coordinateCount > 10000) {
                return null;
            }
            float[] coordinates = new float[coordinateCount];
            for (int i = 0; i < coordinateCount; i++) {
                coordinates[i] = Float.intBitsToFloat(data.h());
            }
            int vertexCount = data.h();
            if (vertexCount > 32000) {
                return null;
            }
            double log2 = Math.log(2.0d);
            // coordinateBits is the width of one zigzag delta. For example, 100 coordinates need
            // ceil(log2(200)) = 8 bits.
            int coordinateBits = (int) Math.ceil(Math.log(coordinateCount * 2.0d) / log2);
            byte[] bytes = data.a;
            w_2 bits = new w_2(bytes.length, bytes);
            // Vertex and track fields are read through bits from here on, starting at data.b * 8;
            // data is only moved again to boxEnd.
            bits.m(data.b * 8);
            // Each vertex holds five floats: slots 0-2 are copied out below as a position and
            // slots 3-4 as a texture coordinate.
            float[] vertices = new float[vertexCount * 5];
            int[] previousIndices = new int[5];
            int vertexOffset = 0;
            for (int vertex = 0; vertex < vertexCount; vertex++) {
                for (int component = 0; component < 5; component++) {
                    // Zigzag-encoded delta against the previous index of this component
                    int encoded = bits.g(coordinateBits);
                    // Zigzag decoding maps encoded 3 to -2 and encoded 4 to 2. The result is added
                    // to previousIndices[component], so each of the five components keeps its own
                    // running index.
                    int index = (-(encoded & 1) ^ encoded >> 1) + previousIndices[component];
                    if (index >= coordinateCount || index < 0) {
                        return null;
                    }
                    vertices[vertexOffset] = coordinates[index];
                    previousIndices[component] = index;
                    vertexOffset++;
                }
            }
            // Rounds the bit position up to a multiple of 8, so 37 becomes 40 and the track count
            // starts on a byte boundary.
            bits.m(bits.e() + 7 & ~7);
            int trackCount = bits.g(32);
            CameraMotionSegment.MotionTrack[] motionTrackArr = new CameraMotionSegment.MotionTrack[trackCount];
            for (int track = 0; track < trackCount; track++) {
                int id = bits.g(8);
                int mode = bits.g(8);
                int indexCount = bits.g(32);
                if (indexCount > 128000) {
                    return null;
                }
                // Sized like coordinateBits but from vertexCount. For example, 32000 vertices need
                // ceil(log2(64000)) = 16 bits.
                int indexBits = (int) Math.ceil(Math.log(vertexCount * 2.0d) / log2);
                float[] positions = new float[indexCount * 3];
                float[] texCoords = new float[indexCount * 2];
                int vertexIndex = 0;
                for (int i = 0; i < indexCount; i++) {
                    int encoded = bits.g(indexBits);
                    // Unlike the vertex components, one running vertexIndex is shared by all of a
                    // track's indices, and it restarts at 0 for each track.
                    vertexIndex = (-(encoded & 1) ^ encoded >> 1) + vertexIndex;
                    if (vertexIndex < 0 || vertexIndex >= vertexCount) {
                        return null;
                    }
                    int positionOffset = i * 3;
                    int vertexStart = vertexIndex * 5;
                    positions[positionOffset] = vertices[vertexStart];
                    positions[positionOffset + 1] = vertices[vertexStart + 1];
                    positions[positionOffset + 2] = vertices[vertexStart + 2];
                    int texOffset = i * 2;
                    texCoords[texOffset] = vertices[vertexStart + 3];
                    texCoords[texOffset + 1] = vertices[vertexStart + 4];
                }
                // positions holds 3 floats and texCoords 2 floats per index, which matches the
                // length check in MotionTrack's constructor.
                motionTrackArr[track] = new CameraMotionSegment.MotionTrack(id, mode, positions, texCoords);
            }
            CameraMotionSegment.MotionTrackSet motionTrackSet = new CameraMotionSegment.MotionTrackSet(motionTrackArr);
            arrayList.add(motionTrackSet);
            // data is moved to boxEnd however many bits were read, and position follows it to the
            // next box.
            data.I(boxEnd);
            position = boxEnd;
        }
        return arrayList;
    }
}
