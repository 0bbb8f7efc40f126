package mobi.obtelio;

public final class R {

    private R() {}

    public static final class styleable {

        private styleable() {}

        public static final int[] GridPatternView = new int[] { R.attr.ratio };

        public static final int GridPatternView_ratio = 0;

        public static final int[] GridView = new int[] { R.attr.gravity, R.attr.numberOfViewsPerCell };

        public static final int GridView_gravity = 0;

        public static final int GridView_numberOfViewsPerCell = 1;

        public static final int[] ListView = new int[] {
R.attr.cellSpacing,
R.attr.isCircularScroll,
R.attr.isViewPager,
R.attr.orientation,
R.attr.selectOnSnap,
R.attr.selectWhileScrolling,
R.attr.snapPosition,
R.attr.snapToPosition
};

        public static final int ListView_cellSpacing = 0;

        public static final int ListView_isCircularScroll = 1;

        public static final int ListView_isViewPager = 2;

        public static final int ListView_orientation = 3;

        public static final int ListView_selectOnSnap = 4;

        public static final int ListView_selectWhileScrolling = 5;

        public static final int ListView_snapPosition = 6;

        public static final int ListView_snapToPosition = 7;

    }

    public static final class id {

        private id() {}

        public static final int bottom = 2131296446;

        public static final int center = 2131296480;

        public static final int end = 2131296595;

        public static final int horizontal = 2131296637;

        public static final int left = 2131296690;

        public static final int onScreen = 2131296859;

        public static final int right = 2131296911;

        public static final int start = 2131296987;

        public static final int top = 2131297052;

        public static final int vertical = 2131297210;

    }

    public static final class attr {

        private attr() {}

        public static final int cellSpacing = 2130968682;

        public static final int gravity = 2130968831;

        public static final int isCircularScroll = 2130968872;

        public static final int isViewPager = 2130968875;

        public static final int numberOfViewsPerCell = 2130968939;

        public static final int orientation = 2130968941;

        public static final int ratio = 2130968972;

        public static final int selectOnSnap = 2130968984;

        public static final int selectWhileScrolling = 2130968985;

        public static final int snapPosition = 2130969002;

        public static final int snapToPosition = 2130969003;

    }
}
