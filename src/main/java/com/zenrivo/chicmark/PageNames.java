/*
 * String constants for page names and, in nested holder classes grouped by page, the action names
 * each page can report. Callers read them as plain strings, so two constants are only
 * distinguishable if their values differ.
 */
package com.zenrivo.chicmark;

public class PageNames {
	/**
	 * A non-static inner class may still declare these fields because static final Strings with
	 * constant initialisers are compile-time constants, so they are read as
	 * PageNames.MainActions.X without any instance.
	 */
	public class MainActions{
		
		public static final String SETTING_ACTION = "settingAction";//设置菜单
		public static final String SHARE_ACTION = "shareAction";//分享菜单
		public static final String GOTO_MAIN_PAGE = "gotoMainPage";
		
		//“保存到相册”
		public static final String SAVE_TO_ALBUM = "saveToAlbum";
		
		public static final String UNLOCK = "unlock";
		
	}
	
	public class PhotoActions{
		//修改拍照清晰度
		public static final String PHOTO_DEFINITION = "photoDefinition";
		
		//自动保存到相册
		public static final String AUTO_SAVE_TO_ALBUM = "autoSaveToAlbum";
		
		public static final String UPDATE = "update";
		
		public static final String SHARE_YINJI = "shareYinJi";
		
	}
	
	public class ShopActions{
		public static final String DOWNLOAD_TEMPLATE = "downloadTemplate";
		
		public static final String REMOVE_TEMPLATE = "removeTemplate";
	}
	
	public class FilterActions{
		public static final String APPLY_FILTER = "applyFilter";
	}
	
	public class MarkActions{
		public static final String GOTO_SHOP = "gotoShop";
		
		public static final String APPLY_MARK = "applyMark";
		
		//修改位置
		public static final String MODIFY_LOCATION = "modifyLocation";
		
		//修改文本
		public static final String MODIFY_TEXT = "modifyText";
		
		
	}
	
	
	
	
	//图片来源：相册或者摄像头
	public class SourceActions{
		
		public static final String CAMERA = "camera";
		public static final String ALBUM = "album";
		/**
		 * Holds the same value as MainActions.SETTING_ACTION, so a check on the string alone
		 * cannot tell which of the two was meant.
		 */
		public static final String SETTING_ACTION = "settingAction";
	}
	
	
	
	//页面名称 
	public static final String MAIN_PAGE = "mainPage";
	/**
	 * The page values are short lowercase words except MAIN_PAGE, so code matching on them must
	 * use these exact strings.
	 */
	public static final String SETTING_PAGE = "setting";//设置界面
	public static final String FILTER_PAGE = "filter";//滤镜页面
	public static final String MARK_PAGE = "mark";//编辑引迹页面
	public static final String SHARE_PAGE = "share";
	public static final String ONLINE_SHOP_PAGE = "online_shop";

}
