/*
 * Keeps login state, the user profile, app settings and server strings in one private
 * SharedPreferences file, reached through a lazily built shared instance. Every setter writes one
 * key and commits synchronously before returning, and every getter returns a fixed default when
 * its key is absent. clearUserInfo resets the login flag, the token and the profile keys in one
 * commit, while credentials, token type, language and install flags stay. AppContext must already
 * hold a context when the first instance is built, because the file and editor are opened only in
 * the constructor.
 */
package com.cysator.riverchief.framework.util.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cysator.riverchief.framework.app.AppContext;

public class UserPrefs {
	/**
	 * All keys below live in this one file; reading under another name would open a different file
	 * without these values.
	 */
	private String prefsName = "galrenex_training";

	private String keyIsLogin = "isLogin";
	private String keyToken = "token";
	private String keyTokenType = "token_type";
	private String keyUsername = "username";
	private String keyPassword = "password";
	private String keyMobile = "mobile";
	private String keyPhoneAreaCode = "phoneAreaCode";
	private String keyPasswordMobile = "password_mobile";
	private String keyLoginFactory = "login_factory";
	private String keyAppPermission = "galrenex_app_permission_resourse";

	private String keyPostName = "postName";
	private String keyDeptName = "deptName";
	private String keyName = "name";
	private String keyUserId = "userid";
	private String keyHeadUrl = "headUrl";
	private String keyPhone = "phone";
	private String keyEmail = "email";
	private String keyGender = "gender";

	private String keyMoocLessonId = "MoocLessonId";
	private String keyNewAppVersion = "newAppVersion";
	private String keySaveLanguage = "save_language";
	private String keyNotFirstInstall = "NotFirstInstall";
	private String keyRemindRefreshVersion = "remind_refresh_version";
	private String keyHisSearchNames = "hisSearchNames";
	private String keyFlashShow = "flash_show";
	private String keyRsaPublicKey = "RSA_publicKey";

	/**
	 * One editor is shared by all setters; since each setter commits, no put is left pending
	 * between calls.
	 */
	private SharedPreferences.Editor editor = null;
	private SharedPreferences preferences = null;
	/**
	 * Field initialisers run before the constructor body, so the context is read once, when the
	 * instance is built.
	 */
	private Context context = AppContext.getContext();
	/**
	 * This key is stored apart from keyNotFirstInstall; setting one flag does not change the
	 * other.
	 */
	private String keyFirstInstall = "firstInstanll";


	/**
	 * volatile, so a thread that sees a non-null instance also sees its fields set.
	 */
	private static volatile UserPrefs instance;

	/**
	 * Every call after the first returns the same object.
	 */
	public static synchronized UserPrefs getInstance() {

		if (instance == null) {
			synchronized (UserPrefs.class) {
				if (instance == null) {
					instance = new UserPrefs();
				}
			}
		}
		return instance;
	}

	/**
	 * The constructor is public, so extra instances can be made; they open the same file and share
	 * its stored values.
	 */
	public UserPrefs() {
		if (context != null) {
			preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		if (preferences != null) {
			editor = preferences.edit();
		}
	}

	public boolean isLoggedIn() {
		// False until setLoggedIn(true) is stored, and false again after clearUserInfo.
		return preferences.getBoolean(keyIsLogin, false);
	}

	public void setDeptName(String deptName) {
		editor.putString(keyDeptName, deptName);
		editor.commit();
	}

	public void setEmail(String deptName) {
		editor.putString(keyEmail, deptName);
		editor.commit();
	}

	public void setFlashShow(boolean isFlashShow){
		editor.putBoolean(keyFlashShow,isFlashShow);
		editor.commit();
	}

	public void setGender(String gender) {
		editor.putString(keyGender, gender);
		editor.commit();
	}

	public void setHeadUrl(String headUrl) {
		editor.putString(keyHeadUrl, headUrl);
		editor.commit();
	}

	public void setHisSearchNames(String hisSearchNames) {
		editor.putString(keyHisSearchNames, hisSearchNames);
		editor.commit();
	}

	public void setFirstInstall(boolean firstInstall){
		editor.putBoolean(keyFirstInstall,firstInstall);
		editor.commit();
	}

	public void setLoginFactory(boolean loginFactory) {
		editor.putBoolean(keyLoginFactory, loginFactory);
		editor.commit();
	}

	public void setUserId(String userId) {
		editor.putString(keyUserId, userId);
		editor.commit();
	}

	public void setMobile(String mobile) {
		editor.putString(keyMobile, mobile);
		editor.commit();
	}

	public void setPasswordMobile(String passwordMobile) {
		editor.putString(keyPasswordMobile, passwordMobile);
		editor.commit();
	}

	public void setUsername(String username) {
		editor.putString(keyUsername, username);
		editor.commit();
	}

	public void setPassword(String password) {
		editor.putString(keyPassword, password);
		editor.commit();
	}

	public void setSaveLanguage(int language) {
		editor.putInt(keySaveLanguage, language);
		editor.commit();
	}

	public void setLoggedIn(boolean isLogin) {
		editor.putBoolean(keyIsLogin, isLogin);
		editor.commit();
	}

	public void setMoocLessonId(int moocLessonId) {
		editor.putInt(keyMoocLessonId, moocLessonId);
		editor.commit();
	}

	public void setName(String name) {
		editor.putString(keyName, name);
		editor.commit();
	}

	public void setNewAppVersion(String newAppVersion) {
		editor.putString(keyNewAppVersion, newAppVersion);
		editor.commit();
	}

	public void setNotFirstInstall(boolean isFirstInstall) {
		editor.putBoolean(keyNotFirstInstall, isFirstInstall);
		editor.commit();
	}

	public void setPhone(String phone) {
		editor.putString(keyPhone, phone);
		editor.commit();
	}

	public void setPhoneAreaCode(String phoneAreaCode) {
		editor.putString(keyPhoneAreaCode, phoneAreaCode);
		editor.commit();
	}

	public void setPostName(String postName) {
		editor.putString(keyPostName, postName);
		editor.commit();
	}

	public void setAppPermission(String appPermission) {
		editor.putString(keyAppPermission, appPermission);
		editor.commit();
	}

	public void setRemindRefreshVersion(String version) {
		editor.putString(keyRemindRefreshVersion, version);
		editor.commit();
	}

	public void setRsaPublicKey(String rsaPublicKey){
		editor.putString(keyRsaPublicKey, rsaPublicKey);
		editor.commit();
	}

	public void clearUserInfo() {
		editor.putBoolean(keyIsLogin, false);
		editor.putString(keyToken, "");
		editor.putString(keyPostName, "");
		editor.putString(keyDeptName, "");
		editor.putString(keyName, "");
		editor.putString(keyUserId, "");
		editor.putString(keyHeadUrl, "");
		editor.putString(keyPhone, "");
		editor.putString(keyEmail, "");
		editor.putString(keyGender, "");
		// 0 matches the default of getMoocLessonId, so a cleared id reads the same as one that was
		// never set.
		editor.putInt(keyMoocLessonId, 0);
		// A single commit applies all the resets together.
		editor.commit();
	}

	public void setToken(String token) {
		editor.putString(keyToken, token);
		editor.commit();
	}

	public String getDeptName() {
		// Profile getters return "" when unset, the same value clearUserInfo writes, so a cleared
		// field and a never-set field look alike.
		return preferences.getString(keyDeptName, "");
	}

	public void setTokenType(String tokenType) {
		editor.putString(keyTokenType, tokenType);
		editor.commit();
	}

	public String getEmail() {
		return preferences.getString(keyEmail, "");
	}

	/**
	 * Writes any key into the same file; read it back with getString(key, def).
	 */
	public void putValue(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public String getGender() {
		return preferences.getString(keyGender, "");
	}

	public String getHeadUrl() {
		return preferences.getString(keyHeadUrl, "");
	}

	public String getHisSearchNames() {
		return preferences.getString(keyHisSearchNames, "");
	}

	public boolean isFirstInstall() {
		// Defaults to true, so a fresh install reads as a first install until
		// setFirstInstall(false) is stored.
		return preferences.getBoolean(keyFirstInstall, true);
	}

	public boolean isLoginFactory() {
		return preferences.getBoolean(keyLoginFactory, false);
	}

	public String getUserId() {
	    String userId="";
        // Any exception returns "", for example a ClassCastException if this key holds a
        // non-String value.
        try{
            userId=preferences.getString(keyUserId, "");
        }catch (Exception e){

        }

		return userId;
	}

	public String getMobile() {
		return preferences.getString(keyMobile, "");
	}

	public String getPasswordMobile() {
		return preferences.getString(keyPasswordMobile, "");
	}

	public String getUsername() {
		return preferences.getString(keyUsername, "");
	}

	public String getPassword() {
		return preferences.getString(keyPassword, "");
	}

	public int getSaveLanguage() {
		// Returns 1 when no language has been saved.
		return preferences.getInt(keySaveLanguage, 1);
	}

	public int getMoocLessonId() {
		return preferences.getInt(keyMoocLessonId, 0);
	}

	public String getName() {
		return preferences.getString(keyName, "");
	}

	public String getNewAppVersion() {
		return preferences.getString(keyNewAppVersion, "");
	}

	public String getPhoneAreaCode() {
		// Falls back to "+86" when no area code has been saved.
		return preferences.getString(keyPhoneAreaCode, "+86");
	}

	public String getPostName() {
		return preferences.getString(keyPostName, "");
	}

	public String getAppPermission() {
		return preferences.getString(keyAppPermission, "");
	}

	public String getRsaPublicKey(){
		String str=preferences.getString(keyRsaPublicKey,"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAre5YnMJtO+gtwkeeq07f5UfywHM2LQ5T4jzVzYUYJOQN0AUAYkmoIt7rIfAN6q5nEby3zupXznBo/Y5SsRtXDoG53xHucpqE5SXD4J6kNnxj+JjecQ7ef0ev5MTOb+eREybymosgs7xr/eprv2O4GmipUwXVTWusbL/xjPzfP603JGz/r6xR94k5K8NXqHLQVBKURa5QK3x9sUyX5ZxYop6llF3BdkIafB8aERw5iJa7i8fFK6UmIbhGQ8rLYYGj61229NayMgIuWJ3SGmUWWq0RyCEjt96I6ZWwOqygkiEXj3PoQEmTUIxmEgrWQ5UxSHT/XDai5sbj7IueMqncPQIDAQAB");
		// The same built-in string serves as the default and as the fallback, so an absent key and
		// a stored empty string both return it.
		if(TextUtils.isEmpty(str)){
			str="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAre5YnMJtO+gtwkeeq07f5UfywHM2LQ5T4jzVzYUYJOQN0AUAYkmoIt7rIfAN6q5nEby3zupXznBo/Y5SsRtXDoG53xHucpqE5SXD4J6kNnxj+JjecQ7ef0ev5MTOb+eREybymosgs7xr/eprv2O4GmipUwXVTWusbL/xjPzfP603JGz/r6xR94k5K8NXqHLQVBKURa5QK3x9sUyX5ZxYop6llF3BdkIafB8aERw5iJa7i8fFK6UmIbhGQ8rLYYGj61229NayMgIuWJ3SGmUWWq0RyCEjt96I6ZWwOqygkiEXj3PoQEmTUIxmEgrWQ5UxSHT/XDai5sbj7IueMqncPQIDAQAB";
		}

           return str ;
	}

	public String getToken() {
		return preferences.getString(keyToken, "");
	}

	public String getTokenType() {
		return preferences.getString(keyTokenType, "");
	}

	public String getString(String key, String def) {
		// Generic read for keys written by putValue, returning the caller's default when the key
		// is absent.
		return preferences.getString(key, def);
	}


	public boolean isFlashShow() {
		// False until setFlashShow(true) is stored.
		return preferences.getBoolean(keyFlashShow, false);
	}
}
