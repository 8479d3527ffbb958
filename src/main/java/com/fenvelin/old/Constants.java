/*
 * Gathers the app's shared constants in one interface: request URLs made by appending a path to
 * SERVER_HOST, image host prefixes, string keys, request codes, build flags and time spans in
 * milliseconds. Interface fields are implicitly public static final, and a class that implements
 * the interface, as BaseListAdapter does, uses the names unqualified. Compile-time constants are
 * copied into the classes that read them, so changing one needs those classes rebuilt.
 */
package com.fenvelin.old;

public interface Constants {

	/**
	 * Every endpoint below is concatenated onto this value at compile time, so changing it moves
	 * all of them; it has no trailing slash because each path begins with one.
	 */
	String SERVER_HOST = "https://open.weddingcrew.example/worker/v1";
	
	/**
	 * Ends with a slash, unlike SERVER_HOST, so a relative image path is appended without one.
	 */
	String IMG_SERVER = "http://image.weddingcrew.example/";
	
	/**
	 * Holds the same text as IMG_SERVER but is a separate constant, so editing one leaves the
	 * other unchanged.
	 */
	String IMG_OSS_SERVER = "http://image.weddingcrew.example/";
	
	/**
	 * As a false compile-time constant, any if (DEV_MODE) block is dropped by the compiler, and
	 * flipping it needs a full rebuild.
	 */
	boolean DEV_MODE = false;

	String FIRST_LAUNCH = "FIRST_LAUNCH";
	
    String SHOW_TAB_ID="SHOW_TAB_ID";
    
    String USER_LOGIN = SERVER_HOST + "/user/v2/login.do";
    
    String WORKER_ID = "WORKER_ID";
    
    String WORKER_USER_ID = "WORKER_USER_ID";
    
    String WORKER_MSISDN = "WORKER_MSISDN";
    
    String WORKER_NICK_NAME = "WORKER_NICK_NAME";
    
    String WORKER_PROFILE = "WORKER_PROFILE";
    
    String SEND_VCODE = SERVER_HOST + "/user/vcode/get.do";
    
    String RESET_PASSWORD = SERVER_HOST + "/user/password/set.do";
    
    String CHECK_UPDATE = SERVER_HOST + "/app/android/newest/get.do";
    
    String SER_TYPES_LIST = SERVER_HOST + "/service/types/get.do";
    
    String SERVICE_LIST = SERVER_HOST + "/service/list/get.do";
    
    String ADD_SERVICE = SERVER_HOST + "/service/add.do";
    
    String UPDATE_SERVICE = SERVER_HOST + "/service/update.do";
    
    String DEL_SERVICE = SERVER_HOST + "/service/delete.do";
    
    String SET_SERVICE_PRIMARY = SERVER_HOST + "/service/primary/set.do";
    
    String CANCEL_SERVICE_PRIMARY = SERVER_HOST + "/service/primary/cancel.do";
    
    String GET_SINFO = SERVER_HOST + "/user/sinfo/get.do";
    
    String SET_AGE = SERVER_HOST + "/user/age/set.do";
    
    String SET_HEIGHT = SERVER_HOST + "/user/height/set.do";
    
    String SET_WEIGHT = SERVER_HOST + "/user/weight/set.do";
    
    String SET_SEX = SERVER_HOST + "/user/sex/set.do";
    
    String SET_NICK_NAME = SERVER_HOST + "/user/nickName/set.do";
    
    String SET_REALNAME = SERVER_HOST + "/user/realname/set.do";
    
    String SET_HEAD_ICON = SERVER_HOST + "/user/headicon/set.do";
    
    String SET_WORKER_PROFILE = SERVER_HOST + "/user/profile/set.do";
    
    String ORDER_SUMMARY = SERVER_HOST + "/order/summary/get.do";
    
    String NEW_ORDERS = SERVER_HOST + "/order/newest/get.do";
    
    String ALL_ORDERS = SERVER_HOST + "/order/all/get.do";
    
    String ORDER_INFO = SERVER_HOST + "/order/id/get.do";
    
    String ORDER_CONFIRM = SERVER_HOST + "/order/confirm.do";
    
    String UPDATE_ORDER = SERVER_HOST + "/order/update.do";
    
    boolean ALIPAY_SANDBOX_MODE = false;
    
    /**
     * The nine request codes 4, 8, 16, 32, 64, 256, 512, 1100 and 10 all differ, so a result can
     * be matched to its request; a new code must avoid these values.
     */
    int REQUEST_CODE_SETPWD = 4;
    
    int REQUEST_CODE_NICK_NAME = 8;
    
    int REQUEST_CODE_PROFILE = 16;
    
    int REQUEST_CODE_ALIPAY = 32;
    
    int REQUEST_CODE_PAY = 64;
    
    int REQUEST_CODE_CONFIRM_ORDER_OK = 256;
    
    int REQUEST_CODE_CONFIRM_ORDER = 512;
    
    int REQUEST_CODE_UPDATE_ORDER = 1100;
    
    int REQUEST_CODE_UNIONPAY = 10;
    
    /**
     * Kept as a two-character string, so its leading zero survives.
     */
    String UNIONPAY_MODE = "00";
    
    String UNIONPAY_RESULT = "pay_result";
    
    String MY_COUPONS = SERVER_HOST + "/coupon/mycoupons/get.do";
    
    String COUPON_SELLINGS = SERVER_HOST + "/coupon/sellings/get.do";
    
    String MY_BILLS = SERVER_HOST + "/coupon/bills/get.do";
    
    String SEND_FEED_BACK = SERVER_HOST + "/user/feedback.do";
 
    String GET_SCHEDULE_LIST = SERVER_HOST + "/schedule/list/get.do";
    
    String ADD_REMARK = SERVER_HOST + "/schedule/remark/add.do";
    
    String DEL_REMARK = SERVER_HOST + "/schedule/remark/del.do";
    
    String UPD_REMARK = SERVER_HOST + "/schedule/remark/upd.do";

    String GET_REMARK = SERVER_HOST + "/schedule/remark2/get.do";
    
    String GET_SCHEDULE_MEMO = SERVER_HOST + "/schedule/memo/get.do";
    
    String SET_RESTDAY = SERVER_HOST + "/schedule/restday/set.do";
    
    String ADD_RESTDAY = SERVER_HOST + "/schedule/restday/add.do";
    
    String EDIT_RESTDAY = SERVER_HOST + "/schedule/restday/edit.do";
    
    String DEL_RESTDAY = SERVER_HOST + "/schedule/restday/del.do";
    
    String GET_ALL_CITIES = SERVER_HOST + "/city/all/get.do";
    
    String UPDATE_CITIES = SERVER_HOST + "/city/update.do";
    
    String GET_ALL_TAGS = SERVER_HOST + "/tag/all/get.do";
    
    String UPDATE_TAGS = SERVER_HOST + "/tag/update.do";
    
    String UPDATE_DEPOSIT = SERVER_HOST + "/user/deposit/update.do";
    
    String COUPON_AMOUNT = "COUPON_AMOUNT";
    
    String LOGIN_TOKEN = "LOGIN_TOKEN";
    
    String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    
    String LOGIN_TIME = "LOGIN_TIME";
    
    String LOGIN_RESULT = "LOGIN_RESULT";
    
    String COUPONS_TOTAL = "COUPONS_TOTAL";
    
    String COUPONS_SURPLUS = "COUPONS_SURPLUS";
    
    /**
     * The key text differs from the constant name here and in DATA_FLAG_SERVICE, so a search for
     * the stored key must use the value.
     */
    String DATA_FLAG_EXITS_SERVICES = "EXITS_SERVICES";
    
    String DATA_FLAG_SERVICE = "SERVICE";
    
    String DATA_ORDER = "DATA_ORDER";

    String ORDER_ID = "ORDER_ID";

    String ORDER_VIEW = "ORDER_VIEW";

    String NIM_TOKEN = "NIM_TOKEN";

    String NIM_ACCOUNT_ID = "NIM_ACCOUNT_ID";
    
    String USER_ICON = "USER_ICON";
    
    String USER_ICON_FILE_NAME = "usericon.png";
    
    String ORDER_MSGS = SERVER_HOST + "/msg/orders/get.do";
    
    String SYSTEM_MSGS = SERVER_HOST + "/msg/system/get.do";
    
    String SET_PUSH_MSG = SERVER_HOST + "/msg/push/set.do";
    
    String PUSH_API_KEY = "bd_push_api_key";
    
    String PUSH_BIND_FLAG = "PUSH_BIND_FLAG";
    
    String COUPON_SINGLE_BUY = SERVER_HOST + "/coupon/single/buy.do";
    
    String COUPON_CLUSTER_BUY = SERVER_HOST + "/coupon/cluster/buy.do";
    
    String UPLOAD_PHOTOS = SERVER_HOST + "/album/photos/upload.do";
    
    String GET_PHOTOS = SERVER_HOST + "/album/photos/get.do";
    
    String DELETE_PHOTOS = SERVER_HOST + "/album/photos/delete.do";
    
    String GET_VIDEO_LIST = SERVER_HOST + "/video/list/get.do";

    String ADD_ALBUM = SERVER_HOST + "/album/add.do";

    String GET_ALBUM_LIST = SERVER_HOST + "/album/list/get.do";

    String UPDATE_ALBUM = SERVER_HOST + "/album/update.do";

    String DELETE_ALBUM = SERVER_HOST + "/album/delete.do";

    String GET_NOTICE = SERVER_HOST + "/notice/list/get.do";
    
    /**
     * 365L makes the whole product long: 365 × 24 × 3600 × 1000 = 31,536,000,000, which would
     * overflow int (max 2,147,483,647) without it. A year here is always 365 days.
     */
    long YEAR_MSEC = 365L * 24 * 3600 * 1000;
    
    /**
     * 30L is needed for the same reason, since 30 days is 2,592,000,000 ms, just above the int
     * limit; months here are fixed at 30 days.
     */
    long MONTH_MSEC = 30L * 24 * 3600 * 1000;
    
    /**
     * Computed in int and then widened, since 60,000 fits easily.
     */
    long MINUTE_MSEC = 60 * 1000;
    
    /**
     * 3,600,000 also fits in int, so no L is needed.
     */
    long HOUR_MSEC = 3600 * 1000;
}
