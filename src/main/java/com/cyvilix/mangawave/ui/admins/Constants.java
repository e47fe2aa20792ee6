/*
 * Collects the backend's relative endpoint paths as string constants built from two prefixes: one
 * for the .php scripts and one for extension-less routes. Neither prefix starts with a slash, so
 * Retrofit resolves them below the base URL, which ends in a slash; appended to it, URL_ADD_WORK
 * gives base plus wapi/hanout/v1/series/create. The static final entries are compile-time
 * constants that the compiler copies into every class reading them, so editing one needs those
 * classes rebuilt. The entries without final are plain static fields that any code may reassign,
 * and the new value is then seen everywhere in the process.
 */
package com.cyvilix.mangawave.ui.admins;

public class Constants {
    public static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";
    public static final String DISCORD_CLIENT_ID = "YOUR_DISCORD_CLIENT_ID";

    /**
     * Prefix of the .php script paths; its trailing slash makes each entry plain concatenation, so
     * URL_GET_WORK is androidV8/hanout/getWorkWave.php.
     */
    public static final String URL_ROOT = "androidV8/hanout/";
    /**
     * Prefix of the route-style paths, also ending in a slash, so FETCH_USER is
     * wapi/hanout/v1/user/users/fetch.
     */
    public static final String URL_ROOT_2 = "wapi/hanout/v1/";
    public static final String FETCH_USER = URL_ROOT_2 + "user/users/fetch";
    public static final String FIND_USER = URL_ROOT_2 + "user/users/find";
    public static final String UPDATE_USER = URL_ROOT_2 + "user/users/update";
    /**
     * Holds the same path as the addWork annotation in ApiService; the annotation repeats the
     * literal, so a change here does not reach that call and the two must be edited together.
     */
    public static final String URL_ADD_WORK = URL_ROOT_2 + "series/create";
    public static final String URL_UPDATE_WORK = URL_ROOT_2 + "series/update";
    public static final String URL_GET_WORK = URL_ROOT + "getWorkWave.php";
    public static final String WORK_INFO = URL_ROOT_2 + "series/work-info";
    public static final String URL_FETCH_WORK = URL_ROOT_2 + "series/get";
    public static final String TOGGLE_LIKE = URL_ROOT_2 + "series/comments/toggleLike";
    public static final String NOTIFY = URL_ROOT_2 + "series/notify";
    public static final String NOTIFICATIONS = URL_ROOT_2 + "series/notifications/get";
    public static final String NOTIFY_OP = URL_ROOT_2 + "series/notifications/notify";
    public static final String SAVE_LIST = URL_ROOT_2 + "series/listing";
    public static final String LISTS = URL_ROOT_2 + "series/list/mine";
    public static final String FILTER = URL_ROOT_2 + "series/list/filter";
    public static final String SAVE_VIEW = URL_ROOT_2 + "series/save-view";
    public static final String USER_LAST_VIEWS = URL_ROOT_2 + "series/last-views";
    public static final String RATE = URL_ROOT_2 + "series/rate";
    public static final String GET_CP_CH = URL_ROOT + "getSpecifiqueCh.php";
    public static final String URL_SELECT_WORKCHAPTERS = URL_ROOT + "getWorkChapters.php";
    /**
     * Not final, unlike its neighbours above: a reassignment anywhere changes the path for all
     * later readers, and the compiler does not inline it.
     */
    public static String ADD_NOTIFICATION = URL_ROOT  +"notifications/addNotification.php";
    public static String DELETE_NOTIFY = URL_ROOT  +"notifications/deleteNotification.php";
    public static final String SEND_PROBLEM = URL_ROOT + "sendProblem.php";
    public static final String GET_LAST_VIEWS = URL_ROOT + "getLastViews.php";
    public static final String GET_FILTERED_WORKS = URL_ROOT + "getFilteredWorks.php";
    public static final String UPDATE_AD_VIEWS = URL_ROOT + "requestAdsView.php";
    public static final String REQUEST_ADD_NEWVIEWS = URL_ROOT + "requestAddView.php";
    /**
     * Same path as the addCharacter annotation in ApiService; keep the two in step.
     */
    public static final String ADD_CHARACTER = URL_ROOT_2 + "series/characters/add";
    public static final String UPDATE_LEVEL = URL_ROOT + "xp/xp_api.php";
    public static final String URL_UPDATE_TEAM = URL_ROOT + "teams/updateTeamInfos.php";
    /**
     * Matches the ratingInsert annotation path; that endpoint receives a JSON body, not form
     * fields.
     */
    public static final String RATING_INSERT = URL_ROOT + "ratingInsert.php";
    /**
     * Matches the getWorkNames annotation path, whose response is read as a list of strings.
     */
    public static final String URL_SELECT_WORKNAMES = URL_ROOT + "selectOne.php";
    public static final String URL_UPLOAD_WORK_IMAGE = URL_ROOT + "uploadWorkImage.php";
    public static final String URL_SEARCH_WORK_NAMES = URL_ROOT_2 + "series/search";
    public static final String SEARCH_WORKS_URL = URL_ROOT + "searchWorks.php";
    public static final String GET_WORK_INFO = URL_ROOT + "getWorkInfo.php";
    public static final String DOWNLOAD = URL_ROOT_2 + "series/download";
    public static final String download_info = URL_ROOT_2 + "series/chapter/download-data";
    public static final String SAVE_CHAPTERS_READING = URL_ROOT + "saveChaptersInsert.php";
    /**
     * The five messages paths are all non-final, so each can be reassigned at runtime.
     */
    public static String GET_CHAT = URL_ROOT + "messages/getMesaages.php";
    public static String SEND_MESSAGE = URL_ROOT + "messages/sendMessage.php";
    public static String UPDATE_MESSAGE = URL_ROOT + "messages/updateMessage.php";
    public static String GET_CONVS = URL_ROOT + "messages/getConvs.php";
    public static String CREATE_CONV = URL_ROOT + "messages/createConversation.php";
    public static String REFRESH_USER = URL_ROOT_2 + "auth/user/android/me";
    public static String UPDATE_SUB = URL_ROOT + "v2/updateSub.php";
    public static final String SERIES_RELEASES = URL_ROOT_2 + "series/works-releases";
    public static final String GET_TEAM_LAST_CHAPTERS = URL_ROOT + "teams/getLastTeamChapters.php";
    public static String GET_WORKS_COMMENTS = URL_ROOT + "comments_work/getComments.php";
    public static String GET_REPLIES = URL_ROOT + "works_replies/getComments.php";
    public static String GET_USER_INFO = URL_ROOT + "v2/getUserInfo.php";
    public static final String REQUEST_JOIN = URL_ROOT + "teams/requestJoinTeam.php";
    public static final String GET_JOIN_REQUESTS = URL_ROOT + "teams/getTeamsJoinRequests.php";
    public static final String GET_TEAMS = URL_ROOT + "teams/getTeams.php";
    public static final String GET_REVIEW_WORKS = URL_ROOT + "teams/getReviewWorks.php";
    public static final String GET_TEAM_WORKS = URL_ROOT + "teams/getTeamWorks.php";
    public static final String SEARCH_FOR_REVIEW = URL_ROOT + "teams/searchForReview.php";
    /**
     * Sits directly under the route prefix, not under series/ like most route paths:
     * wapi/hanout/v1/get-chapters.
     */
    public static final String GET_WORK_CHAPTERS_INFO = URL_ROOT_2 + "get-chapters";
    public static final String URL_UPLOAD_FILES = URL_ROOT  + "uploadFiles.php";
    public static final String UPLOAD_CH_FILES_R2 = URL_ROOT_2 + "uploadChFiles";
    public static final String EDIT_FILES_R2 = URL_ROOT_2 + "editChFiles";
    public static final String UPLOAD_TEAM_PIC = URL_ROOT + "teams/uploadTeamPicture.php";
    public static final String CREAT_TEAM = URL_ROOT + "teams/creatTeam.php";
    public static final String MANAGE_USERS_REQUESTS_JOIN = URL_ROOT + "teams/manageUsersRequestJoin.php";
    public static String USERS_TEAM_MEMBERS = URL_ROOT  + "teams/getUserInfosTeam.php";
    public static final String UPDATE_MEMBER_ROLE = URL_ROOT + "teams/updateMemberRoles.php";
    /**
     * Matches the addChapter annotation path, which posts form fields.
     */
    public static final String URL_ADD_CHAPTER = URL_ROOT + "teams/addChapter.php";
    public static final String URL_SELECT_WORKIMAGE = URL_ROOT + "getWorkImage.php";
    public static final String URL_SELECT_TEAM_WORKNAMES = URL_ROOT + "selectTwo.php";
    public static final String GET_TEAM_INFO = URL_ROOT + "teams/getTeamInfos.php";
    public static final String GET_CHAPTER_INFO = URL_ROOT_2 + "series/chapters/chapter/details";
    public static String UPDATE_WORK = URL_ROOT  + "teams/yyxxzzupdatew.php";
    public static final String CHARACTERS = URL_ROOT_2 + "series/characters/get";
    public static final String CHAPTERS = URL_ROOT_2 + "series/chapters/get";
    public static final String COMMENTS = URL_ROOT_2 + "series/comments/get";
    /**
     * Not final, and under the route prefix, unlike the team paths around it, which use the script
     * prefix.
     */
    public static String FIND_TEAM_WORKS = URL_ROOT_2 + "series/search-work-team";
    public static final String COMMENT = URL_ROOT_2 + "series/comments/comment";
    public static final String REPLIES = URL_ROOT_2 + "series/replies/get";
    public static final String REPLY = URL_ROOT_2 + "series/replies/reply";
    public static final String GET_WORKS_BY_LIBS = URL_ROOT + "getWorksByLibs.php";
    public static final String REPORT = URL_ROOT_2 + "series/report";
    public static final String GET_ALL_TEAMS = URL_ROOT + "teams/getAllTeams.php";
    public static final String GET_BEST_BY_RATING = URL_ROOT + "getBestRatingWorks.php";
    public static final String GET_BEST_BY_VIEWS = URL_ROOT + "getBestByViews.php";
    public static String UPDATE_STATUS = URL_ROOT + "teams/updateWorkAvailability.php";
    public static final String GET_WORK_CHARACTERS = URL_ROOT + "getWorkCharacters.php";
    public static final String BUY_CHAPTER = URL_ROOT + "payement/buyChapter.php";
    public static String GET_CHAPTERS_COMMENTS = URL_ROOT + "comments_chapter/getComments.php";
    public static String SET_CHAPTERS_COMMENTS = URL_ROOT + "comments_chapter/setComment.php";
    public static String RELEASE_DAYS = URL_ROOT + "projects/getReleaseDays.php";
}
