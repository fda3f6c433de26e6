package com.evvirix.sm;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int app_icon = 0x7f020000;
		public static final int splash_icon1 = 0x7f020001;
		public static final int unity_static_splash = 0x7f020002;
	}

	public static final class id {
		public static final int guideImage = 0x7f060000;
	}

	public static final class layout {
		public static final int splash_layout1 = 0x7f030000;
		public static final int splash_layout2 = 0x7f030001;
		public static final int splash_layout3 = 0x7f030002;
		public static final int splash_layout4 = 0x7f030003;
		public static final int splash_layout5 = 0x7f030004;
	}

	public static final class string {
		public static final int app_name = 0x7f050000;
	}

	public static final class style {
		public static final int UnityThemeSelector = 0x7f040000;
	}
}
