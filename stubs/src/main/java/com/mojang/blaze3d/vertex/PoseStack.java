// Stand-in for Minecraft 1.21.1's com.mojang.blaze3d.vertex.PoseStack (not Mojang code): a stack of 4x4 transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.addLast(new Pose(identity()));
    }

    public Pose last() {
        return stack.getLast();
    }

    public void pushPose() {
        stack.addLast(new Pose(last().matrix.clone()));
    }

    /**
     * Refuses to pop the base pose. Minecraft's popPose makes no such check and simply removes the
     * last entry.
     */
    public void popPose() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("popPose without a matching pushPose");
        }
        stack.removeLast();
    }

    public void translate(double x, double y, double z) {
        last().multiply(new double[] {
            1, 0, 0, x,
            0, 1, 0, y,
            0, 0, 1, z,
            0, 0, 0, 1});
    }

    public void translate(float x, float y, float z) {
        translate((double) x, (double) y, (double) z);
    }

    public void scale(float x, float y, float z) {
        last().multiply(new double[] {
            x, 0, 0, 0,
            0, y, 0, 0,
            0, 0, z, 0,
            0, 0, 0, 1});
    }

    public void rotateX(float radians) {
        double c = Math.cos(radians);
        double s = Math.sin(radians);
        last().multiply(new double[] {
            1, 0, 0, 0,
            0, c, -s, 0,
            0, s, c, 0,
            0, 0, 0, 1});
    }

    public void rotateY(float radians) {
        double c = Math.cos(radians);
        double s = Math.sin(radians);
        last().multiply(new double[] {
            c, 0, s, 0,
            0, 1, 0, 0,
            -s, 0, c, 0,
            0, 0, 0, 1});
    }

    private static double[] identity() {
        return new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }

    /**
     * Holds one row-major double matrix; Minecraft's Pose holds float matrices and also a normal
     * matrix.
     */
    public static final class Pose {
        private final double[] matrix;

        Pose(double[] matrix) {
            this.matrix = matrix;
        }

        void multiply(double[] right) {
            double[] result = new double[16];
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    double sum = 0;
                    for (int k = 0; k < 4; k++) {
                        sum += matrix[row * 4 + k] * right[k * 4 + col];
                    }
                    result[row * 4 + col] = sum;
                }
            }
            System.arraycopy(result, 0, matrix, 0, 16);
        }

        public double[] matrix() {
            return matrix.clone();
        }
    }
}
