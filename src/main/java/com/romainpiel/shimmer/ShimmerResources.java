package com.romainpiel.shimmer;

public final class ShimmerResources {

    /**
     * Styleable attribute indices and ids for ShimmerView.
     */
    public static final class ShimmerStyleable {

        public static final int ShimmerView_reflectionColor = 0x0;

        /**
         * Attribute array for ShimmerView; ShimmerView_reflectionColor is an index into it.
         */
        public static final int[] ShimmerView = {
                2130772405
        };
    }

}
