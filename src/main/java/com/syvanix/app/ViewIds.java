/*
 * Holds a flat table of named int constants in one final class, with no methods and no other
 * state. The names are sorted by character code, so the uppercase names come first and a digit or
 * underscore sorts before a letter. The values rise by exactly one per name, starting at
 * 2131230720 for the first entry and ending at 2131231117 for the last. That gives 398 distinct
 * constants, and every value equals the first value plus the constant's zero-based position in the
 * list. Each field is a static final int with a constant initializer, so the Java compiler copies
 * the number into any class that reads it. A class compiled against one set of values keeps those
 * numbers until it is recompiled.
 */
package com.syvanix.app;

public final class ViewIds {
    /**
     * The six uppercase names ALT through SYM come first because uppercase letters have lower
     * character codes than lowercase ones. They take the first six values, 2131230720 through
     * 2131230725.
     */
    public static final int ALT = 2131230720;
    public static final int CTRL = 2131230721;
    public static final int FUNCTION = 2131230722;
    public static final int META = 2131230723;
    public static final int SHIFT = 2131230724;
    public static final int SYM = 2131230725;
    /**
     * action0 comes before action_bar because the digit 0 has a lower character code than the
     * underscore. Its value, 2131230726, is the start value plus its position 6.
     */
    public static final int action0 = 2131230726;
    public static final int action_bar = 2131230727;
    public static final int action_bar_activity_content = 2131230728;
    public static final int action_bar_container = 2131230729;
    public static final int action_bar_root = 2131230730;
    public static final int action_bar_spinner = 2131230731;
    public static final int action_bar_subtitle = 2131230732;
    public static final int action_bar_title = 2131230733;
    public static final int action_container = 2131230734;
    public static final int action_context_bar = 2131230735;
    public static final int action_divider = 2131230736;
    public static final int action_image = 2131230737;
    public static final int action_menu_divider = 2131230738;
    public static final int action_menu_presenter = 2131230739;
    public static final int action_mode_bar = 2131230740;
    public static final int action_mode_bar_stub = 2131230741;
    public static final int action_mode_close_button = 2131230742;
    public static final int action_text = 2131230743;
    public static final int actions = 2131230744;
    public static final int actions_view = 2131230745;
    public static final int activity_chooser_view_content = 2131230746;
    public static final int adView_container = 2131230747;
    /**
     * Adding or removing a name keeps the list sorted only if every later value moves by one. For
     * example, inserting a name just before add would push add from 2131230748 to 2131230749, and
     * so on to the end.
     */
    public static final int add = 2131230748;
    public static final int adjust_height = 2131230749;
    public static final int adjust_width = 2131230750;
    public static final int age = 2131230751;
    public static final int alertTitle = 2131230752;
    public static final int all = 2131230753;
    public static final int always = 2131230754;
    public static final int anchor = 2131230755;
    public static final int appBarLayout = 2131230756;
    public static final int async = 2131230757;
    public static final int auto = 2131230758;
    public static final int babyBirthdayLabelView = 2131230759;
    public static final int babyBirthdayView = 2131230760;
    public static final int babyInfoBg = 2131230761;
    public static final int babyName = 2131230762;
    public static final int babyNameView = 2131230763;
    public static final int babyPhotoView = 2131230764;
    public static final int baby_info_view = 2131230765;
    public static final int baby_name = 2131230766;
    public static final int back = 2131230767;
    public static final int barrier = 2131230768;
    public static final int beginning = 2131230769;
    public static final int blocking = 2131230770;
    /**
     * bottom at 2131230771 is position 51, because 2131230720 plus 51 gives 2131230771. Any
     * entry's value can be checked against its place in the list the same way.
     */
    public static final int bottom = 2131230771;
    public static final int bottomDivider = 2131230772;
    public static final int bottomGuideline = 2131230773;
    public static final int browser_actions_header_text = 2131230774;
    public static final int browser_actions_menu_item_icon = 2131230775;
    public static final int browser_actions_menu_item_text = 2131230776;
    public static final int browser_actions_menu_items = 2131230777;
    public static final int browser_actions_menu_view = 2131230778;
    public static final int btn_cancel = 2131230779;
    public static final int btn_confirm = 2131230780;
    public static final int buttonPanel = 2131230781;
    public static final int cancel_action = 2131230782;
    public static final int center = 2131230783;
    public static final int center_horizontal = 2131230784;
    public static final int center_vertical = 2131230785;
    public static final int chains = 2131230786;
    public static final int checkbox = 2131230787;
    public static final int childNameLabelView = 2131230788;
    public static final int childNameView = 2131230789;
    public static final int chooserView = 2131230790;
    public static final int chronometer = 2131230791;
    public static final int clip_horizontal = 2131230792;
    public static final int clip_vertical = 2131230793;
    public static final int collapseActionView = 2131230794;
    public static final int connect_bottom = 2131230795;
    public static final int connect_top = 2131230796;
    public static final int connectorView = 2131230797;
    public static final int container = 2131230798;
    public static final int container_picker = 2131230799;
    public static final int container_toolbar = 2131230800;
    public static final int content = 2131230801;
    public static final int contentPanel = 2131230802;
    public static final int coordinator = 2131230803;
    public static final int custom = 2131230804;
    public static final int customPanel = 2131230805;
    public static final int dark = 2131230806;
    public static final int dateView = 2131230807;
    /**
     * decor_content_parent follows dateView because the whole name is compared, and uppercase V in
     * dateView sorts before lowercase e in decor. Case is not folded, so camelCase and snake_case
     * names mix in pure character-code order.
     */
    public static final int decor_content_parent = 2131230808;
    public static final int default_activity_button = 2131230809;
    public static final int deleteView = 2131230810;
    public static final int delimiterView = 2131230811;
    public static final int delimiterViewBottom = 2131230812;
    public static final int description = 2131230813;
    public static final int design_bottom_sheet = 2131230814;
    public static final int design_menu_item_action_area = 2131230815;
    public static final int design_menu_item_action_area_stub = 2131230816;
    public static final int design_menu_item_text = 2131230817;
    public static final int design_navigation_view = 2131230818;
    public static final int dimensions = 2131230819;
    public static final int direct = 2131230820;
    public static final int disableHome = 2131230821;
    public static final int discardButton = 2131230822;
    public static final int discardButtonView = 2131230823;
    public static final int drawerLayout = 2131230824;
    public static final int durationView = 2131230825;
    public static final int editBabyInfoView = 2131230826;
    public static final int editView = 2131230827;
    public static final int edit_data = 2131230828;
    public static final int edit_query = 2131230829;
    public static final int emptyView = 2131230830;
    /**
     * end, end2start, endGuideline and end_padder appear in that order. They share the prefix end,
     * and the next characters are the digit 2, uppercase G and the underscore, whose character
     * codes rise in the same order.
     */
    public static final int end = 2131230831;
    public static final int end2start = 2131230832;
    public static final int endGuideline = 2131230833;
    public static final int end_padder = 2131230834;
    public static final int enterAlways = 2131230835;
    public static final int enterAlwaysCollapsed = 2131230836;
    public static final int enterBirthdayButton = 2131230837;
    public static final int enterWeightButton = 2131230838;
    public static final int eventsLayoutView = 2131230839;
    public static final int exitUntilCollapsed = 2131230840;
    public static final int expand_activities_button = 2131230841;
    public static final int expanded_menu = 2131230842;
    public static final int extraView = 2131230843;
    public static final int fabView = 2131230844;
    public static final int feedingBeginLabelView = 2131230845;
    public static final int feedingBeginView = 2131230846;
    public static final int feedingDateLabel = 2131230847;
    public static final int feedingDateView = 2131230848;
    public static final int feedingDurationGuideline = 2131230849;
    public static final int feedingDurationInputView = 2131230850;
    public static final int feedingEndLabelView = 2131230851;
    public static final int feedingEndView = 2131230852;
    public static final int feedingLabelView = 2131230853;
    public static final int feedingNotesGuideline = 2131230854;
    public static final int feedingTimeGuideline = 2131230855;
    public static final int feedingTimerView = 2131230856;
    public static final int feedingType = 2131230857;
    public static final int feedingTypeGuideline = 2131230858;
    public static final int feedingTypeView = 2131230859;
    public static final int feedingView = 2131230860;
    public static final int fill = 2131230861;
    public static final int fill_horizontal = 2131230862;
    public static final int fill_vertical = 2131230863;
    public static final int filled = 2131230864;
    public static final int finishButtonView = 2131230865;
    public static final int fixed = 2131230866;
    public static final int forever = 2131230867;
    /**
     * No value repeats. Each entry is one more than the one before it, so a given number maps back
     * to at most one name, and a lookup by value finds a single match.
     */
    public static final int ghost_view = 2131230868;
    public static final int gone = 2131230869;
    public static final int group_divider = 2131230870;
    public static final int groups = 2131230871;
    public static final int guideline = 2131230872;
    public static final int hintView = 2131230873;
    public static final int home = 2131230874;
    public static final int homeAsUp = 2131230875;
    public static final int hourPickerView = 2131230876;
    public static final int icon = 2131230877;
    public static final int iconView = 2131230878;
    public static final int icon_group = 2131230879;
    public static final int icon_only = 2131230880;
    public static final int ifRoom = 2131230881;
    public static final int image = 2131230882;
    public static final int info = 2131230883;
    public static final int inputsBarrier = 2131230884;
    public static final int interval = 2131230885;
    public static final int invisible = 2131230886;
    public static final int italic = 2131230887;
    public static final int item_touch_helper_previous_elevation = 2131230888;
    public static final int labeled = 2131230889;
    public static final int largeLabel = 2131230890;
    public static final int lastFeedingView = 2131230891;
    public static final int lastTimeView = 2131230892;
    public static final int last_feeding_panel = 2131230893;
    public static final int left = 2131230894;
    public static final int leftGuideline = 2131230895;
    public static final int light = 2131230896;
    /**
     * line1 is followed directly by line3, and the missing name leaves no gap in the numbers.
     * line1 is 2131230897 and line3 is 2131230898, so the values track position in the list, not
     * the digits in the names.
     */
    public static final int line1 = 2131230897;
    public static final int line3 = 2131230898;
    public static final int listMode = 2131230899;
    public static final int list_item = 2131230900;
    public static final int loadCameraView = 2131230901;
    public static final int loadGalleryView = 2131230902;
    public static final int main_fragment = 2131230903;
    public static final int masked = 2131230904;
    /**
     * The mdtp_ names form one run of 32 consecutive entries, from 2131230905 to 2131230936. Any
     * name sorting inside this run would shift all of them.
     */
    public static final int mdtp_am_label = 2131230905;
    public static final int mdtp_ampm_layout = 2131230906;
    public static final int mdtp_animator = 2131230907;
    public static final int mdtp_cancel = 2131230908;
    public static final int mdtp_center_view = 2131230909;
    public static final int mdtp_date_picker_day = 2131230910;
    public static final int mdtp_date_picker_header = 2131230911;
    public static final int mdtp_date_picker_month = 2131230912;
    public static final int mdtp_date_picker_month_and_day = 2131230913;
    public static final int mdtp_date_picker_year = 2131230914;
    public static final int mdtp_day_picker_selected_date_layout = 2131230915;
    public static final int mdtp_done_background = 2131230916;
    public static final int mdtp_hour_space = 2131230917;
    public static final int mdtp_hours = 2131230918;
    public static final int mdtp_minutes = 2131230919;
    public static final int mdtp_minutes_space = 2131230920;
    public static final int mdtp_month_text_view = 2131230921;
    public static final int mdtp_next_month_arrow = 2131230922;
    public static final int mdtp_ok = 2131230923;
    public static final int mdtp_pager = 2131230924;
    public static final int mdtp_pm_label = 2131230925;
    public static final int mdtp_previous_month_arrow = 2131230926;
    public static final int mdtp_seconds = 2131230927;
    public static final int mdtp_seconds_space = 2131230928;
    public static final int mdtp_separator = 2131230929;
    public static final int mdtp_separator_seconds = 2131230930;
    public static final int mdtp_tabs = 2131230931;
    public static final int mdtp_time_display = 2131230932;
    public static final int mdtp_time_display_background = 2131230933;
    public static final int mdtp_time_picker = 2131230934;
    public static final int mdtp_time_picker_dialog = 2131230935;
    public static final int mdtp_time_picker_header = 2131230936;
    public static final int media_actions = 2131230937;
    public static final int message = 2131230938;
    public static final int messageView = 2131230939;
    public static final int middle = 2131230940;
    public static final int mini = 2131230941;
    public static final int minutePickerView = 2131230942;
    public static final int moreView = 2131230943;
    public static final int mtrl_child_content_container = 2131230944;
    public static final int mtrl_internal_children_alpha_tag = 2131230945;
    public static final int multiply = 2131230946;
    public static final int nav_view = 2131230947;
    public static final int navigation_header_container = 2131230948;
    public static final int negativeButton = 2131230949;
    public static final int never = 2131230950;
    public static final int nextButton = 2131230951;
    public static final int nextButtonView = 2131230952;
    /**
     * none at 2131230953 is position 233, and 2131230720 plus 233 gives 2131230953. This shows the
     * start-plus-position rule still holds well into the list.
     */
    public static final int none = 2131230953;
    public static final int normal = 2131230954;
    public static final int notesInputView = 2131230955;
    public static final int notesView = 2131230956;
    public static final int notification_background = 2131230957;
    public static final int notification_main_column = 2131230958;
    public static final int notification_main_column_container = 2131230959;
    public static final int notificationsButtonView = 2131230960;
    public static final int notificationsContainerView = 2131230961;
    public static final int outline = 2131230962;
    public static final int overlayView = 2131230963;
    public static final int packed = 2131230964;
    public static final int pager = 2131230965;
    public static final int panelView = 2131230966;
    public static final int parallax = 2131230967;
    public static final int parent = 2131230968;
    public static final int parentPanel = 2131230969;
    public static final int parent_matrix = 2131230970;
    public static final int pauseResumeView = 2131230971;
    public static final int percent = 2131230972;
    public static final int photo = 2131230973;
    public static final int photoChooserOverlayView = 2131230974;
    public static final int picker_day = 2131230975;
    public static final int picker_month = 2131230976;
    public static final int picker_year = 2131230977;
    public static final int pin = 2131230978;
    public static final int policy = 2131230979;
    public static final int positiveButton = 2131230980;
    public static final int progressView = 2131230981;
    public static final int progress_circular = 2131230982;
    public static final int progress_horizontal = 2131230983;
    public static final int radio = 2131230984;
    public static final int radioGroup = 2131230985;
    public static final int rateUs = 2131230986;
    public static final int recyclerView = 2131230987;
    public static final int right = 2131230988;
    public static final int rightGuideline = 2131230989;
    public static final int right_icon = 2131230990;
    public static final int right_side = 2131230991;
    public static final int rootView = 2131230992;
    public static final int saveFeedingView = 2131230993;
    public static final int save_image_matrix = 2131230994;
    public static final int save_non_transition_alpha = 2131230995;
    public static final int save_scale_type = 2131230996;
    public static final int screen = 2131230997;
    public static final int scroll = 2131230998;
    public static final int scrollIndicatorDown = 2131230999;
    public static final int scrollIndicatorUp = 2131231000;
    public static final int scrollView = 2131231001;
    public static final int scrollable = 2131231002;
    public static final int search_badge = 2131231003;
    public static final int search_bar = 2131231004;
    public static final int search_button = 2131231005;
    public static final int search_close_btn = 2131231006;
    public static final int search_edit_frame = 2131231007;
    public static final int search_go_btn = 2131231008;
    public static final int search_mag_icon = 2131231009;
    public static final int search_plate = 2131231010;
    public static final int search_src_text = 2131231011;
    public static final int search_voice_btn = 2131231012;
    public static final int select_dialog_listview = 2131231013;
    public static final int selected = 2131231014;
    /**
     * The numbered separator names are ordered by their characters, not by number.
     * separatorBottomView and separatorMiddleView1 and 2 come before separatorTopView and
     * separatorView1 to 4, since B, M, T and V sort in that order.
     */
    public static final int separatorBottomView = 2131231015;
    public static final int separatorMiddleView1 = 2131231016;
    public static final int separatorMiddleView2 = 2131231017;
    public static final int separatorTopView = 2131231018;
    public static final int separatorView1 = 2131231019;
    public static final int separatorView2 = 2131231020;
    public static final int separatorView3 = 2131231021;
    public static final int separatorView4 = 2131231022;
    public static final int setDateGuideline = 2131231023;
    public static final int settings = 2131231024;
    public static final int settingsView = 2131231025;
    public static final int shortcut = 2131231026;
    public static final int showCustom = 2131231027;
    public static final int showHome = 2131231028;
    public static final int showTitle = 2131231029;
    public static final int smallLabel = 2131231030;
    public static final int snackbar_action = 2131231031;
    public static final int snackbar_text = 2131231032;
    public static final int snap = 2131231033;
    public static final int snapMargins = 2131231034;
    public static final int spacer = 2131231035;
    public static final int split_action_bar = 2131231036;
    public static final int spread = 2131231037;
    public static final int spread_inside = 2131231038;
    public static final int src_atop = 2131231039;
    public static final int src_in = 2131231040;
    public static final int src_over = 2131231041;
    public static final int standard = 2131231042;
    public static final int start = 2131231043;
    public static final int start2start = 2131231044;
    public static final int startGuideline = 2131231045;
    public static final int start_time = 2131231046;
    public static final int status_bar_latest_event_content = 2131231047;
    public static final int stretch = 2131231048;
    public static final int submenuarrow = 2131231049;
    public static final int submit_area = 2131231050;
    public static final int subtitleView = 2131231051;
    public static final int support = 2131231052;
    public static final int switcherView = 2131231053;
    public static final int tabMode = 2131231054;
    public static final int tab_layout = 2131231055;
    public static final int tag_transition_group = 2131231056;
    public static final int tag_unhandled_key_event_manager = 2131231057;
    public static final int tag_unhandled_key_listeners = 2131231058;
    public static final int terms = 2131231059;
    /**
     * text, text2, textSpacerNoButtons, textSpacerNoTitle and textStart are followed by
     * text_input_password_toggle and then textinput_counter. The character after the shared prefix
     * rises from the digit 2 through uppercase S, then the underscore, then lowercase i.
     */
    public static final int text = 2131231060;
    public static final int text2 = 2131231061;
    public static final int textSpacerNoButtons = 2131231062;
    public static final int textSpacerNoTitle = 2131231063;
    public static final int textStart = 2131231064;
    public static final int text_input_password_toggle = 2131231065;
    public static final int textinput_counter = 2131231066;
    public static final int textinput_error = 2131231067;
    public static final int textinput_helper_text = 2131231068;
    public static final int time = 2131231069;
    public static final int timeView = 2131231070;
    public static final int title = 2131231071;
    public static final int titleDividerNoCustom = 2131231072;
    public static final int titleView = 2131231073;
    public static final int title_template = 2131231074;
    public static final int toolbar = 2131231075;
    public static final int toolbarView = 2131231076;
    public static final int top = 2131231077;
    public static final int topDivider = 2131231078;
    public static final int topPanel = 2131231079;
    public static final int touch_outside = 2131231080;
    public static final int transition_current_scene = 2131231081;
    public static final int transition_layout_save = 2131231082;
    public static final int transition_position = 2131231083;
    public static final int transition_scene_layoutid_cache = 2131231084;
    public static final int transition_transform = 2131231085;
    /**
     * The type1 to type4 pairs alternate a LabelView and a View entry. The pattern runs over eight
     * consecutive values, from 2131231086 to 2131231093, because LabelView sorts before View at
     * the first differing character, where uppercase L sorts before uppercase V.
     */
    public static final int type1LabelView = 2131231086;
    public static final int type1View = 2131231087;
    public static final int type2LabelView = 2131231088;
    public static final int type2View = 2131231089;
    public static final int type3LabelView = 2131231090;
    public static final int type3View = 2131231091;
    public static final int type4LabelView = 2131231092;
    public static final int type4View = 2131231093;
    public static final int uniform = 2131231094;
    public static final int unit = 2131231095;
    public static final int unitSystem = 2131231096;
    public static final int unitSystemSwitcher = 2131231097;
    public static final int unitsLabelView = 2131231098;
    public static final int unlabeled = 2131231099;
    public static final int up = 2131231100;
    public static final int uploadPhotoFromCameraIcon = 2131231101;
    public static final int uploadPhotoFromGalleryIcon = 2131231102;
    public static final int uploadPhotoText = 2131231103;
    public static final int useLogo = 2131231104;
    public static final int value = 2131231105;
    public static final int verticalGuideline = 2131231106;
    public static final int view = 2131231107;
    public static final int view_offset_helper = 2131231108;
    public static final int visible = 2131231109;
    public static final int webView = 2131231110;
    public static final int weight = 2131231111;
    public static final int weightInputView = 2131231112;
    public static final int weightLabelView = 2131231113;
    public static final int wide = 2131231114;
    public static final int withText = 2131231115;
    public static final int wrap = 2131231116;
    /**
     * The last value, 2131231117, is 397 above the first, which matches 398 entries. It stays
     * below Integer.MAX_VALUE, 2147483647, by 16252530, so continuing the sequence for thousands
     * more names would still fit in an int.
     */
    public static final int wrap_content = 2131231117;

}
