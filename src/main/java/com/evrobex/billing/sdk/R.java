package com.evrobex.billing.sdk;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_wallet_install = 2131558495;
        public static final int app_wallet_install_wallet_from_ads = 2131558496;
        public static final int app_wallet_install_wallet_from_iab = 2131558497;
        public static final int app_wallet_skip = 2131558498;
        public static final int app_wallet_wallet_missing = 2131558499;

        private string() {
        }
    }

    public static final class layout {
        public static final int install_dialog_activity = 2131361854;
        public static final int loading_dialog_install = 2131361855;
        public static final int wallet_install_dialog = 2131361856;

        private layout() {
        }
    }

    public static final class id {
        public static final int dialog_wallet_install_button_cancel = 2131230941;
        public static final int dialog_wallet_install_button_download = 2131230942;
        public static final int dialog_wallet_install_image_graphic = 2131230943;
        public static final int dialog_wallet_install_image_icon = 2131230944;
        public static final int dialog_wallet_install_text_message = 2131230945;
        public static final int loading_dialog_install = 2131361855;
        public static final int progressBar = 2131230947;

        private id() {
        }
    }

    public static final class drawable {
        public static final int background_card = 2131165349;
        public static final int dialog_wallet_install_download_button_background = 2131165350;
        public static final int dialog_wallet_install_empty_image = 2131165351;
        public static final int dialog_wallet_install_graphic = 2131165352;
        public static final int dialog_wallet_install_icon = 2131165353;
        public static final int dialog_wallet_install_parent_background = 2131165354;
        public static final int dialog_wallet_install_shape_color_normal = 2131165355;
        public static final int dialog_wallet_install_shape_color_pressed = 2131165356;
        public static final int gradient_progress = 2131165357;

        private drawable() {
        }
    }

    public static final class color {
        public static final int btn_end_gradient_color = 2131034247;
        public static final int btn_start_gradient_color = 2131034248;
        public static final int dialog_wallet_install_download_button_text_color = 2131034249;
        public static final int transparent = 2131034250;
        public static final int white = 2131034251;

        private color() {
        }
    }

    public static final class bool {
        public static final int dialog_wallet_install_has_image = 2130968580;

        private bool() {
        }
    }
}
