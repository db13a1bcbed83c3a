package com.garralin.datacontrol.free;

public final class R {
    public static final class array {
        public static final int planets_array = 0x7f080000;
        public static final int speed = 0x7f080002;
        public static final int units = 0x7f080001;
    }
    public static final class attr {
        public static final int bar_length = 0x7f010007;
        public static final int bar_orientation_horizontal = 0x7f01000a;
        public static final int bar_pointer_halo_radius = 0x7f010009;
        public static final int bar_pointer_radius = 0x7f010008;
        public static final int bar_thickness = 0x7f010006;
        public static final int color_center_halo_radius = 0x7f010003;
        public static final int color_center_radius = 0x7f010002;
        public static final int color_pointer_halo_radius = 0x7f010005;
        public static final int color_pointer_radius = 0x7f010004;
        public static final int color_wheel_radius = 0x7f010000;
        public static final int color_wheel_thickness = 0x7f010001;
    }
    public static final class color {
        public static final int normal = 0x7f050000;
        public static final int overuse = 0x7f050001;
    }
    public static final class dimen {
        public static final int bar_length = 0x7f060007;
        public static final int bar_pointer_halo_radius = 0x7f060009;
        public static final int bar_pointer_radius = 0x7f060008;
        public static final int bar_thickness = 0x7f060006;
        public static final int color_center_halo_radius = 0x7f060002;
        public static final int color_center_radius = 0x7f060003;
        public static final int color_pointer_halo_radius = 0x7f060004;
        public static final int color_pointer_radius = 0x7f060005;
        public static final int color_wheel_radius = 0x7f060000;
        public static final int color_wheel_thickness = 0x7f060001;
        public static final int textSize = 0x7f06000a;
    }
    public static final class drawable {
        public static final int bg_text_field = 0x7f020000;
        public static final int blue = 0x7f020001;
        public static final int drawer_shadow = 0x7f020002;
        public static final int green = 0x7f020003;
        public static final int ic_drawer = 0x7f020004;
        public static final int ic_launcher = 0x7f020005;
        public static final int ic_widget_large = 0x7f020006;
        public static final int ic_widget_medium = 0x7f020007;
        public static final int ic_widget_small = 0x7f020008;
        public static final int icon_ntfct = 0x7f020009;
        public static final int rounded_bg = 0x7f02000a;
    }
    public static final class id {
        public static final int LinearLayout2 = 0x7f0b0019;
        public static final int about = 0x7f0b0000;
        public static final int action_share = 0x7f0b0029;
        public static final int ad_root = 0x7f0b0002;
        public static final int bg_color = 0x7f0b000c;
        public static final int btn_content = 0x7f0b001d;
        public static final int btn_no = 0x7f0b001e;
        public static final int btn_remove_ads = 0x7f0b0011;
        public static final int btn_reset = 0x7f0b0018;
        public static final int btn_save = 0x7f0b0017;
        public static final int btn_yes = 0x7f0b001f;
        public static final int chart_view = 0x7f0b0005;
        public static final int daily_info = 0x7f0b0003;
        public static final int drawer_layout = 0x7f0b0001;
        public static final int first_limit_view = 0x7f0b0028;
        public static final int first_period_view = 0x7f0b0026;
        public static final int first_progress = 0x7f0b0025;
        public static final int first_usage_view = 0x7f0b0027;
        public static final int indicator_speed = 0x7f0b000f;
        public static final int indicator_usage = 0x7f0b0010;
        public static final int input_date = 0x7f0b0012;
        public static final int left_drawer = 0x7f0b0007;
        public static final int limit_view = 0x7f0b0023;
        public static final int message = 0x7f0b0006;
        public static final int month_info = 0x7f0b0004;
        public static final int opacitybar = 0x7f0b001b;
        public static final int period_view = 0x7f0b0021;
        public static final int picker = 0x7f0b001a;
        public static final int progress = 0x7f0b0020;
        public static final int quota_unit = 0x7f0b0014;
        public static final int quota_value = 0x7f0b0013;
        public static final int show_indicator = 0x7f0b000e;
        public static final int speed = 0x7f0b0008;
        public static final int speed_unit = 0x7f0b000b;
        public static final int speed_value = 0x7f0b000a;
        public static final int svbar = 0x7f0b001c;
        public static final int text_color = 0x7f0b000d;
        public static final int traffic = 0x7f0b0009;
        public static final int usage_view = 0x7f0b0022;
        public static final int used_unit = 0x7f0b0016;
        public static final int used_value = 0x7f0b0015;
        public static final int widget = 0x7f0b0024;
    }
    public static final class layout {
        public static final int activity_about = 0x7f030000;
        public static final int activity_main = 0x7f030001;
        public static final int activity_overlay = 0x7f030002;
        public static final int activity_settings = 0x7f030003;
        public static final int activity_tariff = 0x7f030004;
        public static final int dialog_color = 0x7f030005;
        public static final int drawer_list_item = 0x7f030006;
        public static final int view_usage_info = 0x7f030007;
        public static final int widget_large = 0x7f030008;
        public static final int widget_middle = 0x7f030009;
        public static final int widget_small = 0x7f03000a;
    }
    public static final class menu {
        public static final int action_menu = 0x7f0a0000;
    }
    public static final class string {
        public static final int about_tetx = 0x7f070019;
        public static final int action_export_complete = 0x7f070001;
        public static final int action_export_request = 0x7f070000;
        public static final int action_websearch = 0x7f070006;
        public static final int activation_label = 0x7f07001d;
        public static final int app_name = 0x7f070002;
        public static final int app_not_available = 0x7f07002e;
        public static final int bg_color_label = 0x7f07001e;
        public static final int chart_title = 0x7f07000a;
        public static final int current_usage_label = 0x7f070023;
        public static final int daily_period = 0x7f07000b;
        public static final int daily_period_middle = 0x7f070013;
        public static final int daily_period_short = 0x7f070016;
        public static final int date_label = 0x7f070021;
        public static final int desc_progress = 0x7f070008;
        public static final int desc_tariff = 0x7f07000d;
        public static final int drawer_close = 0x7f070005;
        public static final int drawer_open = 0x7f070004;
        public static final int label_about = 0x7f070010;
        public static final int label_install_full = 0x7f07002d;
        public static final int label_menu_share = 0x7f070026;
        public static final int label_remove_ads = 0x7f07002b;
        public static final int label_settings = 0x7f070011;
        public static final int label_settings_indicator_section = 0x7f07002a;
        public static final int label_settings_speed = 0x7f070028;
        public static final int label_settings_usage = 0x7f070029;
        public static final int label_tariff = 0x7f07000f;
        public static final int label_widget = 0x7f070012;
        public static final int lable_select_unit = 0x7f070017;
        public static final int limit_label = 0x7f07001c;
        public static final int main_acticity_title = 0x7f070003;
        public static final int message = 0x7f070009;
        public static final int month_limit_label = 0x7f070022;
        public static final int monthly_period = 0x7f07000c;
        public static final int monthly_period_middle = 0x7f070014;
        public static final int monthly_period_short = 0x7f070015;
        public static final int msg_remove_ads = 0x7f07002c;
        public static final int overlay_label = 0x7f070020;
        public static final int period_label = 0x7f07001a;
        public static final int share_text = 0x7f070027;
        public static final int tariff_button_reset = 0x7f07000e;
        public static final int tariff_button_save = 0x7f070018;
        public static final int text_color_label = 0x7f07001f;
        public static final int transparency_label = 0x7f070024;
        public static final int usage_limit = 0x7f07001b;
        public static final int usage_title = 0x7f070007;
        public static final int value_label = 0x7f070025;
    }
    public static final class style {
        public static final int Overlay = 0x7f090001;
        public static final int input_field = 0x7f090000;
    }
    public static final class styleable {
        public static final int[] ColorBars = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a
        };
        public static final int ColorBars_bar_length = 1;
        public static final int ColorBars_bar_orientation_horizontal = 4;
        public static final int ColorBars_bar_pointer_halo_radius = 3;
        public static final int ColorBars_bar_pointer_radius = 2;
        public static final int ColorBars_bar_thickness = 0;
        public static final int[] ColorPicker = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int ColorPicker_color_center_halo_radius = 3;
        public static final int ColorPicker_color_center_radius = 2;
        public static final int ColorPicker_color_pointer_halo_radius = 5;
        public static final int ColorPicker_color_pointer_radius = 4;
        public static final int ColorPicker_color_wheel_radius = 0;
        public static final int ColorPicker_color_wheel_thickness = 1;
    }
    public static final class xml {
        public static final int widget_large = 0x7f040000;
        public static final int widget_middle = 0x7f040001;
        public static final int widget_small = 0x7f040002;
    }
}
