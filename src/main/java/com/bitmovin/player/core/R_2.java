package com.bitmovin.player.core;

/**
 * Every int field here is a compile-time constant, which Java copies into each class that reads
 * it. A changed value only takes effect in those classes after they are recompiled. The int[] is
 * not a compile-time constant and is read at run time.
 */
public final class R_2 {
	/**
	 * The class and its nested classes only hold constants; the private constructors keep them
	 * from being instantiated.
	 */
	private R_2() {}

	/**
	 * Attributes related to Player UI configuration
	 */
	public static final class attr {
		/**
		 * This is the same value as PlayerView[17], so the two must change together.
		 */
		public static final int initialize_player = 2130969159;
		
		/**
		 * Determines whether the playback should automatically start once the player was
		 * initialized.
		 */
		public static final int playback_isAutoPlay = 2130969470;
		
		/**
		 * Determines whether the player should mute its audio output.
		 */
		public static final int playback_isMuted = 2130969471;
		
		/**
		 * Value to determine whether time shift is enabled.
		 */
		public static final int playback_isTimeShiftEnabled = 2130969472;
		
		/**
		 * Custom css that is applied to the player UI
		 */
		public static final int style_playerUiCss = 2130969676;
		
		/**
		 * Custom js that is applied to the player UI
		 */
		public static final int style_playerUiJs = 2130969677;
		
		/**
		 * Supplemental CSS that is used in combination with the player UI css.
		 */
		public static final int style_supplementalPlayerUiCss = 2130969678;
		
		/**
		 * PlayerView[54] holds this same value.
		 */
		public static final int surface_type = 2130969695;

		private attr() {}
	}

	public static final class drawable {
		public static final int bitmovin_notification_replay = 2131230860;

		private drawable() {}
	}

	public static final class id {
		/**
		 * All IDs in this class share the upper bits with the other id values, as the resource ID
		 * layout requires within one type.
		 */
		public static final int ll_container = 2131362284;

		/**
		 * The ID of the MediaRouter cast button.
		 */
		public static final int media_route_menu_item = 2131362355;
		
		public static final int surface_view = 2131362689;
		
		public static final int texture_view = 2131362733;

		private id() {}
	}

	public static final class layout {
		public static final int fragment_bitmovin_player = 2131558499;

		private layout() {}
	}

	public static final class menu {
		/**
		 * The menu resource to be used with the expanded controller.
		 */
		public static final int expanded_controller = 2131623938;

		private menu() {}
	}

	public static final class plurals {
		public static final int item = 2131820546;

		private plurals() {}
	}

	public static final class string {
		public static final int app_name = 2131951680;
		
		public static final int bitmovin_controls_replay_description = 2131951684;

		public static final int dead_lock = 2131951788;

		public static final int downloading = 2131951799;

		public static final int drm_general = 2131951800;

		public static final int drm_key_expired = 2131951801;

		public static final int drm_request_failed = 2131951802;

		public static final int drm_unsupported = 2131951803;

		public static final int file_access_denied = 2131951887;

		public static final int finished = 2131951888;

		public static final int folder_locked = 2131951889;

		public static final int license_authentication_failed = 2131951903;

		public static final int license_key_not_found = 2131951904;

		public static final int media_route_menu_title = 2131951926;

		public static final int metadata_parsing_failed = 2131951930;

		public static final int no_options_available = 2131952011;

		public static final int offline_channel_name = 2131952017;

		public static final int offline_download_failed = 2131952020;

		public static final int offline_general_error = 2131952021;

		public static final int offline_general_warning = 2131952022;

		public static final int offline_insufficient_storage = 2131952023;

		public static final int pending = 2131952035;

		public static final int player_decoding_capabilities_error = 2131952036;

		public static final int player_decoding_failed_error = 2131952037;

		public static final int player_decoding_general_error = 2131952038;

		public static final int player_decoding_initialization_error = 2131952039;

		public static final int player_decoding_unsupported_error = 2131952040;

		public static final int player_general_error = 2131952041;

		public static final int player_general_warning = 2131952042;

		/**
		 * Error message to display when the player gets in an inconsistent internal state
		 */
		public static final int player_inconsistent_integration_state = 2131952043;

		public static final int player_timeout_error = 2131952044;

		public static final int remote_device = 2131952051;

		public static final int source_general_error = 2131952062;

		public static final int source_io_clear_text_error = 2131952063;

		public static final int source_io_connection_error = 2131952064;

		public static final int source_io_general_error = 2131952065;

		public static final int source_io_http_status_error = 2131952066;

		public static final int source_io_timeout_error = 2131952067;

		/**
		 * Subtitle error to display when the loading of a subtitle fails
		 */
		public static final int subtitle_loading_failed = 2131952071;

		public static final int subtitle_parsing_failed = 2131952072;

		/**
		 * Thumbnail error to display when the loading of a thumbnail fails
		 */
		public static final int thumbnail_loading_failed = 2131952074;

		public static final int thumbnail_parsing_failed = 2131952075;

		public static final int unsupported_codec_or_format = 2131952081;

		private string() {}
	}

	/**
	 * Attributes related to Player UI configuration
	 */
	public static final class styleable {
		/**
		 * PlayerView lists attribute IDs in ascending order, and each PlayerView_* constant below
		 * is a position in it. Inserting, removing or reordering an entry shifts every later
		 * index. For example, PlayerView[17] is 2130969159, which equals attr.initialize_player.
		 */
		public static final int[] PlayerView = new int[] {2130968620, 2130968621, 2130968637, 2130968644, 2130968655, 2130968671, 2130968672, 2130968709, 2130968917, 2130968960, 2130969059, 2130969060, 2130969100, 2130969101, 2130969119,
		2130969120, 2130969148, 2130969159, 2130969189, 2130969408, 2130969441, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969500, 2130969524,
		2130969525, 2130969526, 2130969527, 2130969528, 2130969530, 2130969531, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969576, 2130969581, 2130969582, 2130969583,
		2130969584, 2130969586, 2130969587, 2130969588, 2130969676, 2130969677, 2130969678, 2130969686, 2130969687, 2130969695, 2130969803, 2130969804, 2130969830, 2130969851, 2130969858,
		2130969859, 2130969870};
		/**
		 * The indices run from 0 to 61 with no gaps, one for each of the 62 entries in PlayerView.
		 */
		public static final int PlayerView_ad_marker_color = 0;
		public static final int PlayerView_ad_marker_width = 1;
		public static final int PlayerView_animation_enabled = 2;
		public static final int PlayerView_artwork_display_mode = 3;
		public static final int PlayerView_auto_show = 4;
		public static final int PlayerView_bar_gravity = 5;
		public static final int PlayerView_bar_height = 6;
		public static final int PlayerView_buffered_color = 7;
		public static final int PlayerView_controller_layout_id = 8;
		public static final int PlayerView_default_artwork = 9;
		public static final int PlayerView_fastforward_icon = 10;
		public static final int PlayerView_fastforward_increment = 11;
		public static final int PlayerView_fullscreen_enter_icon = 12;
		public static final int PlayerView_fullscreen_exit_icon = 13;
		public static final int PlayerView_hide_during_ads = 14;
		public static final int PlayerView_hide_on_touch = 15;
		public static final int PlayerView_image_display_mode = 16;
		/**
		 * This must stay equal to the position of attr.initialize_player in PlayerView; index 17
		 * holds 2130969159.
		 */
		public static final int PlayerView_initialize_player = 17;
		public static final int PlayerView_keep_content_on_player_reset = 18;
		public static final int PlayerView_next_icon = 19;
		public static final int PlayerView_pause_icon = 20;
		public static final int PlayerView_play_icon = 21;
		/**
		 * Indices 22 to 24 point at attr.playback_isAutoPlay, playback_isMuted and
		 * playback_isTimeShiftEnabled (2130969470 to 2130969472), which sit next to each other in
		 * the array.
		 */
		public static final int PlayerView_playback_isAutoPlay = 22;
		public static final int PlayerView_playback_isMuted = 23;
		public static final int PlayerView_playback_isTimeShiftEnabled = 24;
		public static final int PlayerView_played_ad_marker_color = 25;
		public static final int PlayerView_played_color = 26;
		public static final int PlayerView_player_layout_id = 27;
		public static final int PlayerView_previous_icon = 28;
		public static final int PlayerView_repeat_all_icon = 29;
		public static final int PlayerView_repeat_off_icon = 30;
		public static final int PlayerView_repeat_one_icon = 31;
		public static final int PlayerView_repeat_toggle_modes = 32;
		public static final int PlayerView_resize_mode = 33;
		public static final int PlayerView_rewind_icon = 34;
		public static final int PlayerView_rewind_increment = 35;
		public static final int PlayerView_scrubber_color = 36;
		public static final int PlayerView_scrubber_disabled_size = 37;
		public static final int PlayerView_scrubber_dragged_size = 38;
		public static final int PlayerView_scrubber_drawable = 39;
		public static final int PlayerView_scrubber_enabled_size = 40;
		public static final int PlayerView_show_buffering = 41;
		public static final int PlayerView_show_shuffle_button = 42;
		public static final int PlayerView_show_subtitle_button = 43;
		public static final int PlayerView_show_timeout = 44;
		public static final int PlayerView_show_vr_button = 45;
		public static final int PlayerView_shuffle_off_icon = 46;
		public static final int PlayerView_shuffle_on_icon = 47;
		public static final int PlayerView_shutter_background_color = 48;
		/**
		 * Indices 49 to 51 point at the three style_* attributes (2130969676 to 2130969678), so
		 * their values must track attr.
		 */
		public static final int PlayerView_style_playerUiCss = 49;
		public static final int PlayerView_style_playerUiJs = 50;
		public static final int PlayerView_style_supplementalPlayerUiCss = 51;
		public static final int PlayerView_subtitle_off_icon = 52;
		public static final int PlayerView_subtitle_on_icon = 53;
		/**
		 * Index 54 holds 2130969695, the value of attr.surface_type.
		 */
		public static final int PlayerView_surface_type = 54;
		public static final int PlayerView_time_bar_min_update_interval = 55;
		public static final int PlayerView_time_bar_scrubbing_enabled = 56;
		public static final int PlayerView_touch_target_height = 57;
		public static final int PlayerView_unplayed_color = 58;
		public static final int PlayerView_use_artwork = 59;
		public static final int PlayerView_use_controller = 60;
		public static final int PlayerView_vr_icon = 61;

		private styleable() {}
	}
}
