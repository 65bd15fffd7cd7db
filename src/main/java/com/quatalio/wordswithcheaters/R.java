package com.quatalio.wordswithcheaters;

/**
 * This class contains all the references to resources.  It exists to provide compile-time constants from variables and is
 * used by the android compiler.  As new resources are added this file will be overwritten by the compiler.
 */
public final class R {

	public static final class color {
		public static final int transparent_black_color = 0x7f090000;
	}
	
	public static final class array {
		public static final int wwc_preferences_game_names = 0x7f070001;
		public static final int wwc_preferences_game_values = 0x7f070002;
		public static final int wwc_preferences_max_length_names = 0x7f070005;
		public static final int wwc_preferences_max_length_values = 0x7f070006;
		public static final int wwc_preferences_min_length_names = 0x7f070003;
		public static final int wwc_preferences_min_length_values = 0x7f070004;
		public static final int sort_results_array = 0x7f070000;
	}
	
	public static final class attr {
	}
	
	public static final class drawable {
		public static final int a = 0x7f020000;
		public static final int a0 = 0x7f020001;
		public static final int b = 0x7f020002;
		public static final int b0 = 0x7f020003;
		public static final int b3 = 0x7f020004;
		public static final int blank = 0x7f020005;
		public static final int board_s = 0x7f020006;
		public static final int board_wf = 0x7f020007;
		public static final int board_ws = 0x7f020008;
		public static final int board_wwf = 0x7f020009;
		public static final int button_blue = 0x7f02000a;
		public static final int button_green = 0x7f02000b;
		public static final int button_purple = 0x7f02000c;
		public static final int button_red = 0x7f02000d;
		public static final int button_yellow = 0x7f02000e;
		public static final int c = 0x7f02000f;
		public static final int c0 = 0x7f020010;
		public static final int c3 = 0x7f020011;
		public static final int d = 0x7f020012;
		public static final int d0 = 0x7f020013;
		public static final int dl = 0x7f020014;
		public static final int dw = 0x7f020015;
		public static final int e = 0x7f020016;
		public static final int e0 = 0x7f020017;
		public static final int empty = 0x7f020018;
		public static final int f = 0x7f020019;
		public static final int f0 = 0x7f02001a;
		public static final int f5 = 0x7f02001b;
		public static final int g = 0x7f02001c;
		public static final int g0 = 0x7f02001d;
		public static final int g2 = 0x7f02001e;
		public static final int h = 0x7f02001f;
		public static final int h0 = 0x7f020020;
		public static final int h4 = 0x7f020021;
		public static final int hlistitemborder = 0x7f020022;
		public static final int hlistitemborderselected = 0x7f020023;
		public static final int i = 0x7f020024;
		public static final int i0 = 0x7f020025;
		public static final int ic_dictionary = 0x7f020026;
		public static final int ic_hwc = 0x7f020027;
		public static final int ic_hwc_medium = 0x7f020028;
		public static final int ic_hwc_small_square = 0x7f020029;
		public static final int ic_launcher = 0x7f02002a;
		public static final int ic_wwc = 0x7f02002b;
		public static final int ic_wwc_medium = 0x7f02002c;
		public static final int ic_wwc_small = 0x7f02002d;
		public static final int ic_wwc_small_square = 0x7f02002e;
		public static final int ic_wwc_xsmall = 0x7f02002f;
		public static final int j = 0x7f020030;
		public static final int j0 = 0x7f020031;
		public static final int j7 = 0x7f020032;
		public static final int j8 = 0x7f020033;
		public static final int k = 0x7f020034;
		public static final int k0 = 0x7f020035;
		public static final int k6 = 0x7f020036;
		public static final int l = 0x7f020037;
		public static final int l0 = 0x7f020038;
		public static final int l1 = 0x7f020039;
		public static final int m = 0x7f02003a;
		public static final int m0 = 0x7f02003b;
		public static final int m2 = 0x7f02003c;
		public static final int m3 = 0x7f02003d;
		public static final int n = 0x7f02003e;
		public static final int n0 = 0x7f02003f;
		public static final int n1 = 0x7f020040;
		public static final int o = 0x7f020041;
		public static final int o0 = 0x7f020042;
		public static final int p = 0x7f020043;
		public static final int p0 = 0x7f020044;
		public static final int p3 = 0x7f020045;
		public static final int q = 0x7f020046;
		public static final int q0 = 0x7f020047;
		public static final int r = 0x7f020048;
		public static final int r0 = 0x7f020049;
		public static final int s = 0x7f02004a;
		public static final int s0 = 0x7f02004b;
		public static final int star = 0x7f02004c;
		public static final int t = 0x7f02004d;
		public static final int t0 = 0x7f02004e;
		public static final int tl = 0x7f02004f;
		public static final int tw = 0x7f020050;
		public static final int u = 0x7f020051;
		public static final int u0 = 0x7f020052;
		public static final int u1 = 0x7f020053;
		public static final int v = 0x7f020054;
		public static final int v0 = 0x7f020055;
		public static final int v4 = 0x7f020056;
		public static final int w = 0x7f020057;
		public static final int w0 = 0x7f020058;
		public static final int x = 0x7f020059;
		public static final int x0 = 0x7f02005a;
		public static final int x7 = 0x7f02005b;
		public static final int y = 0x7f02005c;
		public static final int y0 = 0x7f02005d;
		public static final int y4 = 0x7f02005e;
		public static final int z = 0x7f02005f;
		public static final int z0 = 0x7f020060;
	}
	
	public static final class id {
		public static final int checkWordButton = 0x7f0a000e;
		public static final int checkWordField = 0x7f0a000c;
		public static final int checkWordPointsText = 0x7f0a0010;
		public static final int checkWordText = 0x7f0a000f;
		public static final int bestLetterText = 0x7f0a0029;
		public static final int board_scroll_view_inner_relative_layout = 0x7f0a0023;
		public static final int boardField = 0x7f0a0006;
		public static final int clearLettersButton = 0x7f0a0005;
		public static final int clearCheckWordButton = 0x7f0a000d;
		public static final int clearIncorrectLettersButton = 0x7f0a0028;
		public static final int clearBoardButton = 0x7f0a0007;
		public static final int aboutButton = 0x7f0a001e;
		public static final int lettersField = 0x7f0a0004;
		public static final int searchButton = 0x7f0a0008;
		public static final int sortSpinner = 0x7f0a0009;
		public static final int transSeekBar = 0x7f0a002a;
		public static final int helpScrollView = 0x7f0a0000;
		public static final int wwcImage = 0x7f0a0019;
		public static final int saveBoardNameText = 0x7f0a0015;
		public static final int letters_scroll_view = 0x7f0a0021;
		public static final int selected_letter = 0x7f0a0024;
		public static final int incorrectLettersField = 0x7f0a0027;
		public static final int hlistview = 0x7f0a001f;
		public static final int aboutTextView = 0x7f0a0003;
		public static final int word = 0x7f0a0025;
		public static final int points = 0x7f0a0018;
		public static final int layoutAd = 0x7f0a000b;
		public static final int openBoardScrollView = 0x7f0a0011;
		public static final int helpTextView = 0x7f0a0016;
		public static final int about_option = 0x7f0a002e;
		public static final int aboutPaidLinkTextView = 0x7f0a0002;
		public static final int help_option = 0x7f0a002d;
		public static final int letters_scroll_view_layout = 0x7f0a0022;
		public static final int list = 0x7f0a000a;
		public static final int preferences_option = 0x7f0a002c;
		public static final int reportExceptionScrollView = 0x7f0a0013;
		public static final int saveBoardScrollView = 0x7f0a0014;
		public static final int transLayout = 0x7f0a002b;
		public static final int open_board_option = 0x7f0a0030;
		public static final int openBoardSpinner = 0x7f0a0012;
		public static final int save_board_option = 0x7f0a0031;
		public static final int optionsButton = 0x7f0a001c;
		public static final int webview = 0x7f0a0026;
		public static final int aboutVersionTextView = 0x7f0a0001;
		public static final int new_board_option = 0x7f0a002f;
		public static final int delete_board_option = 0x7f0a0032;
		public static final int board_and_letters_layout = 0x7f0a0020;
		public static final int helpButton = 0x7f0a001d;
		public static final int title = 0x7f0a0017;
		public static final int wordGuesserActivityButton = 0x7f0a001a;
		public static final int wordPickerActivityButton = 0x7f0a001b;
		public static final int anagramsActivityButton = 0x7f0a0033;
		public static final int solverActivityButton = 0x7f0a0034;
		public static final int checkerActivityButton = 0x7f0a0035;
		public static final int crosswordActivityButton = 0x7f0a0036;
	}
	
	public static final class layout {
		public static final int about = 0x7f030000;
		public static final int anagrams = 0x7f030001;
		public static final int checker = 0x7f030002;
		public static final int crossword = 0x7f030003;
		public static final int dialog_openboard = 0x7f030004;
		public static final int dialog_reportexception = 0x7f030005;
		public static final int dialog_saveboard = 0x7f030006;
		public static final int help = 0x7f030007;
		public static final int hlistitem = 0x7f030008;
		public static final int home = 0x7f030009;
		public static final int main = 0x7f03000a;
		public static final int solver = 0x7f03000b;
		public static final int word = 0x7f03000c;
		public static final int wordguesser = 0x7f03000d;
		public static final int wordpicker = 0x7f03000e;
	}

	public static final class raw {
		public static final int newsuper = 0x7f050000;
		public static final int newwords = 0x7f050001;
		public static final int wfintl_super_raw = 0x7f050002;
		public static final int wfintl_words_raw = 0x7f050003;
		public static final int wfus_super_raw = 0x7f050004;
		public static final int wfus_words_raw = 0x7f050005;
		public static final int wwf_super_raw = 0x7f050006;
		public static final int wwf_words_raw = 0x7f050007;
		public static final int yawl_super_raw = 0x7f050008;
		public static final int yawl_words_raw = 0x7f050009;
	}	
	
	public static final class string {
		public static final int hello = 0x7f060029;
		public static final int letters_hint_text = 0x7f060006;
		public static final int board_hint_text = 0x7f060007;
		public static final int checker_activity_button_text = 0x7f06000c;
		public static final int search_button_text = 0x7f060009;
		public static final int clear_button_text = 0x7f060008;
		public static final int check_word_button_text = 0x7f06000a;
		public static final int check_word_hint_text = 0x7f060013;
		public static final int wwc_preferences_game_title = 0x7f060016;
		public static final int wwc_preferences_game_summary = 0x7f060017;
		public static final int wwc_preferences = 0x7f060015;
		public static final int wwc_preferences_min_length_title = 0x7f060018;
		public static final int wwc_preferences_min_length_summary = 0x7f060019;
		public static final int wwc_preferences_max_length_title = 0x7f06001a;
		public static final int wwc_preferences_max_length_summary = 0x7f06001b;
		public static final int preferences_button_text = 0x7f060010;
		public static final int help_button_text = 0x7f060011;
		public static final int about_button_text = 0x7f060012;
		public static final int about_text = 0x7f06001d;
		public static final int about_paid_link = 0x7f06001e;
		public static final int help_text = 0x7f06001c;
		public static final int application_error = 0x7f06001f;
		public static final int crossword_activity_button_text = 0x7f06000f;
		public static final int solver_activity_button_text = 0x7f06000e;
		public static final int solve_board_button_text = 0x7f06000b;
		public static final int anagrams_activity_button_text = 0x7f06000d;
		public static final int crossword_hint_text = 0x7f060014;
		public static final int free_app_name = 0x7f060001;
		public static final int app_name = 0x7f060000;
		public static final int anagrams_label = 0x7f060002;
		public static final int checker_label = 0x7f060003;
		public static final int crossword_label = 0x7f060004;
		public static final int solver_label = 0x7f060005;
		public static final int free_version_missing_word_text = 0x7f060024;
		public static final int solver_report_exception_text = 0x7f060028;
		public static final int open_board_spinner_prompt = 0x7f060027;
		public static final int enter_save_board_name_text = 0x7f060025;
		public static final int enter_open_board_name_text = 0x7f060026;
		public static final int incorrect_letters_hint_text = 0x7f06002a;
		public static final int word_picker_activity_button_text = 0x7f06002d;
		public static final int picker_hint_text = 0x7f06002b;
		public static final int unlicensed_dialog_title = 0x7f060020;
		public static final int unlicensed_dialog_body = 0x7f060021;
		public static final int quit_button = 0x7f060023;
		public static final int buy_button = 0x7f060022;
		public static final int word_picker_label = 0x7f06002f;
		public static final int hwc_preferences = 0x7f060030;
		public static final int word_guesser_activity_button_text = 0x7f06002c;
		public static final int word_guesser_label = 0x7f06002e;
	}
	
	public static final class style {
		public static final int ButtonText = 0x7f080000;
		public static final int TranslucentBlack = 0x7f080001;
	}

	public static final class xml {
		public static final int menu = 0x7f040000;
		public static final int preferences = 0x7f040001;
		public static final int solvermenu = 0x7f040002;
	}
}
