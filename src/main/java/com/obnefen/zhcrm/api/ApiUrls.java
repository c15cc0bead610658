/*
 * Keeps every endpoint address as a mutable static string, built by joining a fixed path onto one
 * server root. The root comes from the zhcrm.server system property, read when the class loads and
 * again whenever a rebuild method runs. All three rebuild methods call build with that same root.
 * Callers read the fields directly, so a rebuild changes every later lookup but not addresses a
 * caller already copied. getUrl and buildUrl add the signed-in user's session, and optionally an
 * object id, as query parameters.
 */
package com.obnefen.zhcrm.api;

import com.obnefen.zhcrm.app.JYApplication;
import com.obnefen.zhcrm.bean.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every server address of the app. All URLs hang off one server root that the System property
 * "zhcrm.server" gives (default this machine). useReleaseUrls, useDebugUrls and
 * initExperienceUrls rebuild them from that setting.
 */
public class ApiUrls {

	/** Server root used when the setting is absent. */
	private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

	/** The app's folder on external storage (cache, image, fax and download folders sit under it). */
	public static String rootPath = "zhcrm";

	/** The app's name, shown in texts and as the notification title. */
	public static String appName = "智慧CRM";

	/**
	 * No endpoint of the app is sent without the version parameter, and none treats result 2 as
	 * success; config urls are never empty, so these match nothing.
	 */
	public static String NO_VERSION_URL = "";
	public static String RESULT_TWO_SUCCESS_URL = "";

	/** Referer header for file downloads. */
	public static String REFERER;
	/** Prefix of relative image paths. */
	public static String IMAGE_BASE_URL;

	// app
	public static String APP_CONFIG;
	/**
	 * Like every endpoint field below, this stays null until build runs, which the static block
	 * does at class load.
	 */
	public static String LOGIN_URL;
	public static String EXPERIENCE_LOGIN_URL;
	public static String SMS_CODE_URL;
	public static String REGISTER_CHECK_URL;
	public static String REGISTER_URL;
	public static String FIND_PWD_URL;
	public static String HOME_CARD_URL;
	public static String WORK_COUNT_URL;
	public static String ADDRESS_BOOK_SYNC_URL;
	public static String DEPARTMENT_LIST;
	// user; one endpoint, flag picks the field (0 profile, 1 answering number, 4 superior)
	public static String UPDATE_USER_INFO;
	/**
	 * build gives this the same path as UPDATE_USER_INFO and SET_SUPERIOR.
	 */
	public static String setTerminalUrl;
	public static String SET_SUPERIOR;
	public static String UPLOAD_HEAD_IMAGE;
	public static String QUERY_BALANCE;
	// dial
	public static String callbackDialUrl;
	/** Calls placed, the dialer's record list. */
	public static String CALL_RECORDS;
	public static String SEND_MESSAGE;
	public static String START_MEETING;
	/** Record lists by recordType, record details, vote results, fax files and their bytes, expenses. */
	public static String COMM_RECORDS;
	public static String RECORD_DETAILS;
	public static String VOTE_RECORDS;
	public static String FAX_FILES;
	public static String FAX_FILE_DOWNLOAD;
	public static String EXPENSE_DETAILS;
	// custom objects
	public static String DATA_LIST;
	public static String PUBLIC_DATA_LIST;
	public static String RECORD_LIST;
	public static String WORK_LIST;
	public static String WORK_REPORT_LIST;
	public static String CHART_DATA_LIST;
	public static String PHONE_DETAIL_LIST;
	public static String FORM_LAYOUT_URL;
	public static String ADD_DATA;
	public static String OBJECT_DETAIL;
	public static String ACTION_RECORD_LIST;
	public static String TRANSACT_LIST;
	public static String DYNAMIC_LIST;
	public static String UPDATE_DATA;
	public static String ADD_CUSTOMER_URL;
	public static String customerWithContactsUrl;
	public static String DELETE_DATA;
	public static String DELETE_PUBLIC_DATA;
	public static String BACK_DATA;
	public static String transferUrl;
	public static String ASSIGN_DATA;
	public static String FOLLOW_LIST;
	public static String NEARBY_CUSTOMER;
	public static String ADD_DYNAMIC;
	public static String BACK_MONEY_ADD;
	public static String BACK_MONEY_UPDATE;
	public static String BACK_MONEY_DELETE;
	public static String RECEIVABLE_SITUATION_URL;
	public static String RECEIVABLE_DETAIL_URL;
	public static String RECEIVABLE_RECORD_SAVE;
	public static String ADD_OBJECT_USER;
	public static String ADD_OBJECT_USERS;
	public static String DELETE_OBJECT_USER;
	// customer groups
	public static String GROUP_LIST;
	public static String GROUP_ADD;
	public static String GROUP_EDIT;
	public static String GROUP_DELETE;
	public static String MOVE_TO_GROUP;
	// sales charts
	public static String SALES_TARGET_LIST;
	public static String PREDICT_DEAL_LIST;
	public static String DEAL_MONEY_LIST;
	public static String SALES_TARGET_DETAIL;
	public static String SALE_CHART_URL;
	public static String PHONE_QUALITY_URL;
	// work
	public static String WORK_TRANSFER;
	public static String DATA_STATUS;
	public static String TASK_STATUS;
	public static String REPLY_LIST_DEFAULT_URL;
	public static String REPLY_LIST_SPECIAL_URL;
	public static String REPLY_LIST_TYPE_ONE_URL;
	public static String URL_COMMENT;
	public static String URL_OBJECT_COMMENT;
	public static String URL_PLAN_COMMENT;
	public static String URL_SCHEDULE_COMMENT;
	public static String URL_APPROVAL_SUBMIT;
	public static String URL_APPROVAL_PROCEED;
	public static String EMAIL_LIST_URL;
	public static String EMAIL_DETAIL_URL;
	// schedule
	public static String schedule_list;
	public static String ADD_SCHEDULE;
	public static String UPDATE_SCHEDULE;
	public static String DELETE_SCHEDULE;
	public static String SCHEDULE_REPLY_LIST;
	// check-in and track
	public static String CHECK_IN_URL;
	public static String TRACK_UPLOAD;
	public static String TRACK_LIST_URL;
	public static String TRACK_PAGE_URL;
	public static String FOOTMARK_RECORDS;
	public static String URL_GET_TRACK_SETTING;
	public static String URL_SAVE_TRACK_SETTING;
	// messages and notices
	public static String chatMessageList;
	/**
	 * Notice page, link and list are three distinct paths under the notice prefix.
	 */
	public static String noticeUrl;
	public static String NOTICE_LINK_URL;
	public static String NOTICE_LIST;
	// files
	public static String FILE_UPLOAD;
	public static String FILE_URL_BY_FILE_ID;
	public static String FILE_URL_BY_ID;
	public static String ATTACHMENT_LIST;
	// sky drive
	public static String CREATE_FOLDER_ACTION;
	public static String MOVE_FILE_ACTION;
	public static String saveUploadUrl;
	public static String SKY_DRIVE_DELETE;
	public static String SKY_DRIVE_RENAME;
	public static String SKY_DRIVE_MOVE;
	public static String SKY_DRIVE_SHARE;
	public static String SKY_DRIVE_CANCEL_SHARE;
	public static String SKY_DRIVE_EXIT_SHARE;
	public static String SKY_DRIVE_SHARE_MEMBERS;
	public static String SKY_DRIVE_FOLDER_PERMISSION;
	public static String SKY_DRIVE_FILE_LIST;
	public static String SKY_DRIVE_FOLDER_LIST;
	public static String SKY_DRIVE_STS_TOKEN;
	public static String SKY_DRIVE_SAVE_PERMISSION;

	static {
		// Runs at class load, so every field holds a full address before any code reads it. The
		// property is read only here and on later rebuild calls, so setting it afterwards takes
		// effect only after one of those calls.
		useReleaseUrls();
	}

	/**
	 * Each of the three rebuild methods passes the same root to build, so calling any one of them
	 * yields the same addresses.
	 */
	public static void useReleaseUrls() {
		build(serverRoot());
	}

	public static void useDebugUrls() {
		build(serverRoot());
	}

	public static void initExperienceUrls() {
		build(serverRoot());
	}

	/** The server root from the setting, ending with "/". */
	private static String serverRoot() {
		// Read anew on each call, so a rebuild picks up a property changed since class load.
		String root = System.getProperty("zhcrm.server", DEFAULT_SERVER);
		// A missing trailing slash is appended, so each relative path in build joins the root with
		// exactly one separator.
		return root.endsWith("/") ? root : root + "/";
	}

	/**
	 * Overwrites every field in one pass from the same root.
	 */
	private static void build(String root) {
		// Both are the bare root, so a relative image path or referer check starts straight after
		// its trailing slash.
		REFERER = root;
		IMAGE_BASE_URL = root;

		// Paths carry no leading slash because the root always ends with one.
		APP_CONFIG = root + "mobile/app/config";
		LOGIN_URL = root + "mobile/user/login";
		EXPERIENCE_LOGIN_URL = root + "mobile/user/experienceLogin";
		SMS_CODE_URL = root + "mobile/user/smsCode";
		REGISTER_CHECK_URL = root + "mobile/user/registerCheck";
		REGISTER_URL = root + "mobile/user/register";
		FIND_PWD_URL = root + "mobile/user/findPwd";
		HOME_CARD_URL = root + "mobile/home/cards";
		WORK_COUNT_URL = root + "mobile/work/count";
		ADDRESS_BOOK_SYNC_URL = root + "mobile/contact/sync";
		DEPARTMENT_LIST = root + "mobile/contact/departments";

		// Three fields get one path here, so moving that endpoint means editing all three lines.
		UPDATE_USER_INFO = root + "mobile/user/update";
		setTerminalUrl = root + "mobile/user/update";
		SET_SUPERIOR = root + "mobile/user/update";
		UPLOAD_HEAD_IMAGE = root + "mobile/user/uploadHead";
		QUERY_BALANCE = root + "mobile/user/balance";

		callbackDialUrl = root + "mobile/dial/callback";
		CALL_RECORDS = root + "mobile/dial/records";
		SEND_MESSAGE = root + "mobile/message/send";
		START_MEETING = root + "mobile/meeting/start";
		// The record list, details, vote, fax and expense endpoints share the record prefix;
		// FAX_FILE_DOWNLOAD differs from FAX_FILES only in its last segment.
		COMM_RECORDS = root + "mobile/record/list";
		RECORD_DETAILS = root + "mobile/record/details";
		VOTE_RECORDS = root + "mobile/record/vote";
		FAX_FILES = root + "mobile/record/faxFiles";
		FAX_FILE_DOWNLOAD = root + "mobile/record/faxFile";
		EXPENSE_DETAILS = root + "mobile/record/expense";

		DATA_LIST = root + "mobile/object/list";
		PUBLIC_DATA_LIST = root + "mobile/object/publicList";
		RECORD_LIST = root + "mobile/object/recordList";
		WORK_LIST = root + "mobile/object/workList";
		WORK_REPORT_LIST = root + "mobile/object/workReportList";
		CHART_DATA_LIST = root + "mobile/object/chartList";
		PHONE_DETAIL_LIST = root + "mobile/object/phoneDetailList";
		FORM_LAYOUT_URL = root + "mobile/object/formLayout";
		ADD_DATA = root + "mobile/object/add";
		OBJECT_DETAIL = root + "mobile/object/detail";
		ACTION_RECORD_LIST = root + "mobile/object/actionRecords";
		TRANSACT_LIST = root + "mobile/object/transactList";
		DYNAMIC_LIST = root + "mobile/object/dynamicList";
		UPDATE_DATA = root + "mobile/object/update";
		// The customer endpoints, here and NEARBY_CUSTOMER below, sit under the customer prefix
		// rather than the object prefix of the surrounding entries.
		ADD_CUSTOMER_URL = root + "mobile/customer/add";
		customerWithContactsUrl = root + "mobile/customer/saveWithContacts";
		DELETE_DATA = root + "mobile/object/delete";
		DELETE_PUBLIC_DATA = root + "mobile/object/deletePublic";
		BACK_DATA = root + "mobile/object/backToPool";
		transferUrl = root + "mobile/object/transfer";
		ASSIGN_DATA = root + "mobile/object/assign";
		FOLLOW_LIST = root + "mobile/object/followList";
		NEARBY_CUSTOMER = root + "mobile/customer/nearby";
		ADD_DYNAMIC = root + "mobile/object/addDynamic";
		// Back-money add, update and delete share one prefix and differ only in the action
		// segment.
		BACK_MONEY_ADD = root + "mobile/backMoney/add";
		BACK_MONEY_UPDATE = root + "mobile/backMoney/update";
		BACK_MONEY_DELETE = root + "mobile/backMoney/delete";
		RECEIVABLE_SITUATION_URL = root + "mobile/contract/receivables";
		RECEIVABLE_DETAIL_URL = root + "mobile/contract/receivableDetails";
		RECEIVABLE_RECORD_SAVE = root + "mobile/contract/receivableRecordSave";
		// Object member endpoints nest one level deeper, under object/user.
		ADD_OBJECT_USER = root + "mobile/object/user/add";
		ADD_OBJECT_USERS = root + "mobile/object/user/addAll";
		DELETE_OBJECT_USER = root + "mobile/object/user/delete";

		GROUP_LIST = root + "mobile/group/list";
		GROUP_ADD = root + "mobile/group/add";
		GROUP_EDIT = root + "mobile/group/edit";
		GROUP_DELETE = root + "mobile/group/delete";
		MOVE_TO_GROUP = root + "mobile/group/moveData";

		SALES_TARGET_LIST = root + "mobile/sale/targetList";
		PREDICT_DEAL_LIST = root + "mobile/sale/predictDealList";
		DEAL_MONEY_LIST = root + "mobile/sale/dealMoneyList";
		SALES_TARGET_DETAIL = root + "mobile/sale/targetDetail";
		SALE_CHART_URL = root + "mobile/sale/chart";
		PHONE_QUALITY_URL = root + "mobile/sale/phoneQuality";

		WORK_TRANSFER = root + "mobile/work/transfer";
		DATA_STATUS = root + "mobile/work/dataStatus";
		TASK_STATUS = root + "mobile/work/taskStatus";
		// The three reply-list variants have separate paths under the reply prefix.
		REPLY_LIST_DEFAULT_URL = root + "mobile/reply/list";
		REPLY_LIST_SPECIAL_URL = root + "mobile/reply/specialList";
		REPLY_LIST_TYPE_ONE_URL = root + "mobile/reply/typeOneList";
		// Comment endpoints are split by what is commented on: work, object, plan or schedule,
		// each with its own path.
		URL_COMMENT = root + "mobile/comment/work";
		URL_OBJECT_COMMENT = root + "mobile/comment/object";
		URL_PLAN_COMMENT = root + "mobile/comment/plan";
		URL_SCHEDULE_COMMENT = root + "mobile/comment/schedule";
		URL_APPROVAL_SUBMIT = root + "mobile/approval/submit";
		URL_APPROVAL_PROCEED = root + "mobile/approval/proceed";
		EMAIL_LIST_URL = root + "mobile/email/list";
		EMAIL_DETAIL_URL = root + "mobile/email/detail";

		schedule_list = root + "mobile/schedule/list";
		ADD_SCHEDULE = root + "mobile/schedule/add";
		UPDATE_SCHEDULE = root + "mobile/schedule/update";
		DELETE_SCHEDULE = root + "mobile/schedule/delete";
		SCHEDULE_REPLY_LIST = root + "mobile/schedule/replyList";

		CHECK_IN_URL = root + "mobile/checkIn/submit";
		TRACK_UPLOAD = root + "mobile/track/upload";
		TRACK_LIST_URL = root + "mobile/track/list";
		TRACK_PAGE_URL = root + "mobile/track/help";
		// Footmarks and the track settings share the track prefix with upload and list.
		FOOTMARK_RECORDS = root + "mobile/track/footmarks";
		URL_GET_TRACK_SETTING = root + "mobile/track/getSetting";
		URL_SAVE_TRACK_SETTING = root + "mobile/track/saveSetting";

		chatMessageList = root + "mobile/chat/groupList";
		noticeUrl = root + "mobile/notice/page";
		NOTICE_LINK_URL = root + "mobile/notice/link";
		NOTICE_LIST = root + "mobile/notice/list";

		FILE_UPLOAD = root + "mobile/file/upload";
		FILE_URL_BY_FILE_ID = root + "mobile/file/urlByFileId";
		FILE_URL_BY_ID = root + "mobile/file/urlById";
		ATTACHMENT_LIST = root + "mobile/attachment/list";

		// Every sky drive endpoint shares the skyDrive prefix, including the folder and move
		// actions whose field names lack it.
		CREATE_FOLDER_ACTION = root + "mobile/skyDrive/createFolder";
		MOVE_FILE_ACTION = root + "mobile/skyDrive/moveFile";
		saveUploadUrl = root + "mobile/skyDrive/saveUpload";
		SKY_DRIVE_DELETE = root + "mobile/skyDrive/delete";
		SKY_DRIVE_RENAME = root + "mobile/skyDrive/rename";
		SKY_DRIVE_MOVE = root + "mobile/skyDrive/move";
		SKY_DRIVE_SHARE = root + "mobile/skyDrive/share";
		SKY_DRIVE_CANCEL_SHARE = root + "mobile/skyDrive/cancelShare";
		SKY_DRIVE_EXIT_SHARE = root + "mobile/skyDrive/exitShare";
		SKY_DRIVE_SHARE_MEMBERS = root + "mobile/skyDrive/shareMembers";
		SKY_DRIVE_FOLDER_PERMISSION = root + "mobile/skyDrive/folderPermission";
		SKY_DRIVE_FILE_LIST = root + "mobile/skyDrive/fileList";
		SKY_DRIVE_FOLDER_LIST = root + "mobile/skyDrive/folderList";
		SKY_DRIVE_STS_TOKEN = root + "mobile/skyDrive/stsToken";
		SKY_DRIVE_SAVE_PERMISSION = root + "mobile/skyDrive/savePermission";
	}

	/**
	 * The url with the signed-in user's userId and sessionId as query parameters, for requests
	 * that do not go through NetUtils (which sends them in the body). Unchanged when nobody is
	 * signed in.
	 */
	public static String getUrl(String url) {
		// Read at each call, so the parameters follow whoever is signed in at that moment.
		UserInfo user = JYApplication.getInstance().currentUser;
		// With no session the url gets no parameters at all, not empty ones.
		if (user == null) {
			return url;
		}
		// The separator depends on whether the url already has a query: ".../list" gains
		// "?userId=7&sessionId=s1", while ".../list?page=2" gains "&userId=7&sessionId=s1". A null
		// id is sent as an empty value.
		return url + (url.contains("?") ? "&" : "?") + "userId=" + encode(user.getUserId())
			+ "&sessionId=" + encode(user.getSessionId());
	}

	/**
	 * getUrl plus the objectId query parameter.
	 */
	public static String buildUrl(String url, String objectId) {
		// With a signed-in user withSession always contains "?", so objectId follows with "&".
		// With nobody signed in, it gets "?" unless the url already had a query.
		String withSession = getUrl(url);
		return withSession + (withSession.contains("?") ? "&" : "?") + "objectId="
			+ encode(objectId);
	}

	private static String encode(String value) {
		try {
			// Null becomes an empty value rather than the text "null"; URLEncoder writes spaces as
			// "+" and other non-ASCII characters as UTF-8 percent escapes.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not reached in practice.
			throw new IllegalStateException(e);
		}
	}
}
