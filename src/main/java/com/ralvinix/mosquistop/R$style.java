package com.ralvinix.mosquistop;

/**
 * Each constant is a style resource ID in the Android form 0xPPTTEEEE: package byte, type byte,
 * then a 16-bit entry index. Every value here shares the 0x7f0b prefix, so only the low 16 bits
 * tell styles apart. The IDs must stay unique and must match the app's packaged resource table. A
 * hand-edited value would make theme or style lookups return a different style or fail to resolve.
 */
public final class R$style {
	/**
	 * Worked example: 0x7f0b0000 splits into package 0x7f, type 0x0b and entry 0x0000. AppTheme
	 * below is entry 0x0001 of the same type.
	 */
	public static final int AppBaseTheme = 0x7f0b0000;
	public static final int AppTheme = 0x7f0b0001;
	/**
	 * Entries are ordered by name, not by ID. This one (0x006e) comes before
	 * CustomLinePageIndicator (0x006d). Code must never assume neighbouring fields hold
	 * neighbouring IDs or iterate over them as a range.
	 */
	public static final int CustomCirclePageIndicator = 0x7f0b006e;
	public static final int CustomLinePageIndicator = 0x7f0b006d;
	public static final int CustomTabPageIndicator = 0x7f0b006f;
	public static final int CustomTabPageIndicator_Text = 0x7f0b0070;
	public static final int CustomTitlePageIndicator = 0x7f0b006c;
	public static final int CustomUnderlinePageIndicator = 0x7f0b0071;
	/**
	 * These are static final int compile-time constants, so Java copies their values into every
	 * class that reads them. If a value here changes, the classes that use it must be recompiled
	 * too, or they keep the old ID.
	 */
	public static final int SeekArc = 0x7f0b0063;
	public static final int SeekArcLight = 0x7f0b0064;
	/**
	 * Resource style names may contain dots, which are not legal in Java identifiers. Each dot
	 * appears here as an underscore, so several underscores in a row can come from dots plus
	 * underscores in the resource name. Match a field to its style by this rule rather than by
	 * assuming the names are spelled the same.
	 */
	public static final int Sherlock___TextAppearance_Small = 0x7f0b004c;
	public static final int Sherlock___Theme = 0x7f0b0057;
	public static final int Sherlock___Theme_DarkActionBar = 0x7f0b0059;
	public static final int Sherlock___Theme_Light = 0x7f0b0058;
	public static final int Sherlock___Widget_ActionBar = 0x7f0b0007;
	public static final int Sherlock___Widget_ActionMode = 0x7f0b001c;
	public static final int Sherlock___Widget_ActivityChooserView = 0x7f0b0024;
	public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f0b002f;
	public static final int Sherlock___Widget_Holo_ListView = 0x7f0b002c;
	public static final int Sherlock___Widget_Holo_Spinner = 0x7f0b0029;
	public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f0b0039;
	public static final int StyledIndicators = 0x7f0b006a;
	public static final int StyledIndicatorsOrig = 0x7f0b006b;
	public static final int TextAppearance_Sherlock = 0x7f0b0050;
	public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7f0b0054;
	public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f0b0056;
	public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f0b0055;
	public static final int TextAppearance_Sherlock_Light_Small = 0x7f0b004e;
	public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f0b0047;
	public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f0b0049;
	public static final int TextAppearance_Sherlock_SearchResult = 0x7f0b0051;
	public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f0b0053;
	public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7f0b0052;
	public static final int TextAppearance_Sherlock_Small = 0x7f0b004d;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f0b003c;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f0b003f;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f0b0040;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f0b003d;
	public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f0b003e;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f0b0043;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f0b0044;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f0b0041;
	public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f0b0042;
	public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f0b004f;
	public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f0b004b;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f0b0045;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f0b0046;
	public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f0b0048;
	public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f0b004a;
	public static final int TextAppearance_TabPageIndicator = 0x7f0b0061;
	public static final int Theme_PageIndicatorDefaults = 0x7f0b005f;
	public static final int Theme_Sherlock = 0x7f0b005a;
	public static final int Theme_Sherlock_Light = 0x7f0b005b;
	public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f0b005c;
	public static final int Theme_Sherlock_Light_NoActionBar = 0x7f0b005e;
	public static final int Theme_Sherlock_NoActionBar = 0x7f0b005d;
	public static final int Widget = 0x7f0b0006;
	public static final int Widget_IconPageIndicator = 0x7f0b0062;
	public static final int Widget_Sherlock_ActionBar = 0x7f0b0008;
	public static final int Widget_Sherlock_ActionBar_Solid = 0x7f0b0009;
	public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f0b0010;
	public static final int Widget_Sherlock_ActionBar_TabText = 0x7f0b0013;
	public static final int Widget_Sherlock_ActionBar_TabView = 0x7f0b000d;
	public static final int Widget_Sherlock_ActionButton = 0x7f0b0016;
	public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f0b0018;
	public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f0b001a;
	/**
	 * The highest entry index in this class is 0x0071 (CustomUnderlinePageIndicator). A new style
	 * entry needs an index that no field here already uses.
	 */
	public static final int Widget_Sherlock_ActionMode = 0x7f0b001d;
	public static final int Widget_Sherlock_ActivityChooserView = 0x7f0b0025;
	public static final int Widget_Sherlock_Button_Small = 0x7f0b0027;
	public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f0b0030;
	public static final int Widget_Sherlock_Light_ActionBar = 0x7f0b000a;
	public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f0b000b;
	public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f0b000c;
	public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f0b0011;
	public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f0b0012;
	public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f0b0014;
	public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f0b0015;
	public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f0b000e;
	public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f0b000f;
	public static final int Widget_Sherlock_Light_ActionButton = 0x7f0b0017;
	public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f0b0019;
	public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f0b001b;
	public static final int Widget_Sherlock_Light_ActionMode = 0x7f0b001e;
	public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f0b001f;
	public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f0b0026;
	public static final int Widget_Sherlock_Light_Button_Small = 0x7f0b0028;
	public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f0b0031;
	public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f0b0021;
	public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f0b002e;
	public static final int Widget_Sherlock_Light_PopupMenu = 0x7f0b0023;
	public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f0b0033;
	public static final int Widget_Sherlock_Light_ProgressBar = 0x7f0b0035;
	public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f0b0037;
	public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f0b003b;
	public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f0b002b;
	public static final int Widget_Sherlock_ListPopupWindow = 0x7f0b0020;
	public static final int Widget_Sherlock_ListView_DropDown = 0x7f0b002d;
	public static final int Widget_Sherlock_PopupMenu = 0x7f0b0022;
	public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f0b0032;
	public static final int Widget_Sherlock_ProgressBar = 0x7f0b0034;
	public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f0b0036;
	public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f0b003a;
	public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f0b002a;
	public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f0b0038;
	public static final int Widget_TabPageIndicator = 0x7f0b0060;
	public static final int appiratorButton = 0x7f0b0004;
	public static final int appiratorButton_red = 0x7f0b0005;
	public static final int com_facebook_loginview_default_style = 0x7f0b0002;
	public static final int com_facebook_loginview_silver_style = 0x7f0b0003;
	public static final int txt_cabecera = 0x7f0b0065;
	public static final int txt_detalle_mosqui = 0x7f0b0066;
	public static final int txt_items_opciones = 0x7f0b0067;
	public static final int txt_items_opciones2 = 0x7f0b0068;
	public static final int txt_items_opciones_sub = 0x7f0b0069;
}
