/*
 * String constants naming the screens that events come from, held in one class with no methods;
 * any code comparing against them must match these exact string values, spellings included.
 */
package com.zenrivo.chicmark;

public class ActivityNames {

	//在用名称：　各个事件的来源
	public static final String GUIDE_ACT = "guideAct";
	public static final String MAIN_ACT = "mainAct";
	public static final String CUT_PHOTO_ACT = "cutPhotoAct";
	public static final String FILTER_ACT = "filterAct";
	public static final String MARK_ACT = "markAct";
	public static final String EDIT_LOCATION_ACT = "editloactionAct";
	public static final String EDIT_TEXT_ACT = "editTextAct";
    public static final String SETTING_ACT = "settingAct";
    public static final String SHARE_ACT = "shareAct";
    public static final String PHOTO_DEFINITION_ACT = "photoDefinitionAct";
	
}
