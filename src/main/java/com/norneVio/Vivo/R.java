package com.norneVio.Vivo;

public final class R {
	public static final class xml {
        public static final int bd_file_paths = 0x7f050000;
        public static final int gdt_file_path = 0x7f050001;
    }
	public static final class style {
        public static final int AppBaseTheme = 0x7f0b0002;
        public static final int AppTheme = 0x7f0b0003;
        public static final int NativeExpressDialog = 0x7f0b0007;
        public static final int ResourceDetailsLabel = 0x7f0b000a;
        public static final int ResourceDetailsLabel_Large = 0x7f0b000b;
        public static final int ResourceDetailsLabel_Small = 0x7f0b000c;
        public static final int ResourceStateButton = 0x7f0b000f;
    }
	public static final class string {
		public static final int app_name = 0x7f080232;
	}
	public static final class color {
        public static final int action_bn_text_color = 0x7f090006;
        public static final int colorAccent = 0x7f090025;
        public static final int colorPrimary = 0x7f090026;
        public static final int colorPrimaryDark = 0x7f090027;
        public static final int color_selector = 0x7f090028;
        public static final int desc_color = 0x7f090034;
        public static final int resource_item_other_selector = 0x7f09009a;
        public static final int resource_item_title_color = 0x7f09004d;
        public static final int resource_item_title_selector = 0x7f09009b;
        public static final int text_small = 0x7f090057;
        public static final int title_color = 0x7f090058;
        public static final int white = 0x7f090095;
    }
	public static final class drawable {
        public static final int background_circle = 0x7f020015;
        public static final int bg_plaque_vigame = 0x7f0200da;
        public static final int divid_line = 0x7f0200ed;
        public static final int guanggao_logo = 0x7f02012f;
        public static final int list_item_selector = 0x7f02013f;
        public static final int software_icon_bg = 0x7f02015b;
    }
	public static final class layout {
        public static final int resource_common_dialog = 0x7f030035;
        public static final int resource_common_item = 0x7f030036;
    }
	public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060062;
        public static final int activity_vertical_margin = 0x7f060063;
    }
	public static final class id {
        public static final int app_category_size = 0x7f0a0000;
        public static final int divid_line_id = 0x7f0a0001;
        public static final int fload_id = 0x7f0a0002;
        public static final int h_button_state = 0x7f0a0003;
        public static final int h_ratingbar = 0x7f0a0004;
        public static final int img_pic = 0x7f0a0164;
        public static final int img_state_id = 0x7f0a0005;
        public static final int label_app_name = 0x7f0a0006;
        public static final int label_detail_id = 0x7f0a0007;
        public static final int ll_contanier = 0x7f0a0162;
        public static final int resource_icon = 0x7f0a0008;
        public static final int resource_icon_id = 0x7f0a0009;
        public static final int rl_pic = 0x7f0a0163;
        public static final int tv_desc = 0x7f0a0166;
        public static final int tv_state_id = 0x7f0a000a;
        public static final int tv_title = 0x7f0a0165;
    }
}
