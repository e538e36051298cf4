package com.zenrelor.imagecoverflow;

/** Automatically generated file. DO NOT MODIFY
 * */
public final class R {
    public static final class attr {
        public static final int coverflowGravity=0x7f0100f7;
        public static final int coverflowLayoutMode=0x7f0100f8;
        public static final int reflectionGap=0x7f0100f5;
        public static final int reflectionHeight=0x7f0100f4;
        public static final int topImageClickEnable=0x7f0100f6;
        public static final int visibleImage=0x7f0100f3;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0018;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020095;
    }
    public static final class id {
        public static final int bottom=0x7f0e0023;
        public static final int center_vertical=0x7f0e0038;
        public static final int match_parent=0x7f0e0052;
        public static final int top=0x7f0e0027;
        public static final int wrap_content=0x7f0e0022;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b000c;
    }
    public static final class styleable {
        /** Attributes that can be used with a ImageCoverFlowView.
           @see #ImageCoverFlowView_coverflowGravity
           @see #ImageCoverFlowView_coverflowLayoutMode
           @see #ImageCoverFlowView_reflectionGap
           @see #ImageCoverFlowView_reflectionHeight
           @see #ImageCoverFlowView_topImageClickEnable
           @see #ImageCoverFlowView_visibleImage
         */
        public static final int[] ImageCoverFlowView={
            0x7f0100f3, 0x7f0100f4, 0x7f0100f5, 0x7f0100f6,
            0x7f0100f7, 0x7f0100f8
        };
        /**
          <p>This symbol is the offset where the {@link com.zenrelor.imagecoverflow.R.attr#coverflowGravity}
          attribute's value can be found in the {@link #ImageCoverFlowView} array.

          @attr name com.zenrelor.imagecoverflow:coverflowGravity
        */
        public static final int ImageCoverFlowView_coverflowGravity = 4;
        /**
          <p>This symbol is the offset where the {@link com.zenrelor.imagecoverflow.R.attr#coverflowLayoutMode}
          attribute's value can be found in the {@link #ImageCoverFlowView} array.

          @attr name com.zenrelor.imagecoverflow:coverflowLayoutMode
        */
        public static final int ImageCoverFlowView_coverflowLayoutMode = 5;
        /**
          <p>This symbol is the offset where the {@link com.zenrelor.imagecoverflow.R.attr#reflectionGap}
          attribute's value can be found in the {@link #ImageCoverFlowView} array.

          @attr name com.zenrelor.imagecoverflow:reflectionGap
        */
        public static final int ImageCoverFlowView_reflectionGap = 2;
        /**
          <p>This symbol is the offset where the {@link com.zenrelor.imagecoverflow.R.attr#reflectionHeight}
          attribute's value can be found in the {@link #ImageCoverFlowView} array.

          @attr name com.zenrelor.imagecoverflow:reflectionHeight
        */
        public static final int ImageCoverFlowView_reflectionHeight = 1;
        /**
          <p>This symbol is the offset where the {@link com.zenrelor.imagecoverflow.R.attr#topImageClickEnable}
          attribute's value can be found in the {@link #ImageCoverFlowView} array.

          @attr name com.zenrelor.imagecoverflow:topImageClickEnable
        */
        public static final int ImageCoverFlowView_topImageClickEnable = 3;
        /**
          <p>This symbol is the offset where the {@link com.zenrelor.imagecoverflow.R.attr#visibleImage}
          attribute's value can be found in the {@link #ImageCoverFlowView} array.

          @attr name com.zenrelor.imagecoverflow:visibleImage
        */
        public static final int ImageCoverFlowView_visibleImage = 0;
    };
}
