package com.wa.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.social.model.WAFBGameRequestResult;
import com.wa.sdk.social.model.WAFBGraphObjectResult;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAGiftingResult;
import com.wa.sdk.social.model.WAGroupResult;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.social.model.WALoadAchievementResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WARankResult;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Static entry points for the social module. Each call asks WAComponentFactory for a "SOC"
 * component for the given platform and delegates to it. Nothing is stored in this class, so every
 * call repeats the lookup. When the lookup gives null, most methods send error code 400 to a
 * non-null callback and return without delegating. Some methods only log, and their callback is
 * never invoked on that path.
 */
public class WASocialProxy {
	
    /**
     * The platform specified by plaf is available or not ?.
     *
     * @return true if the platform has a social module.
     */
    public static boolean isAvailable(String plaf) {
        // The component is requested only to test it for null and is then discarded. The method
        // reports whether the factory can produce a "SOC" component for plaf at all. Calling it
        // has whatever cost a factory lookup has.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        return social != null;
    }
    
    public static String getCurrChannel() {
    	// This stays the empty string when no "SOC" component is registered, so callers get ""
    	// rather than null in that case.
    	String plaf = "";
    	
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("SOC");
        for(WAComponent component : components.values()) {
            plaf = component.getPlaf();
            // The loop stops at the first component whose platform is not "WINGA", so any other
            // platform takes priority over a "WINGA" entry. If every component is "WINGA", the
            // loop runs to the end and "WINGA" is returned. Which entry counts as first follows
            // the iteration order of the map returned by getComponentsByModule.
            if (!plaf.equals("WINGA")) break;
        }
        
        // For components iterated as "WINGA" then "A", the result is "A". For "WINGA" alone the
        // result is "WINGA". With no social component at all, the result is "".
        return plaf;
    }

    /**
     * share the specified content to all platforms.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param shareContent content to share.
     * @param apiOnly share with api only.
     * @param callback callback manager.
     */
    public static void share(Activity activity, String plaf, WAShareContent shareContent, boolean apiOnly, String tag, final WACallback<WAShareResult> callback) {
        // The platform string is passed straight to the factory. Any value it cannot resolve,
        // including an unknown name, ends in the 400 error below.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        // A null callback is allowed. In that case this method drops the missing-platform failure
        // without any log entry. Methods further down also log through LogUtil, so their failures
        // stay visible without a callback.
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.share(activity, shareContent, apiOnly, tag, callback);
    }
    
    /**
     * share the specified content to all platforms.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param shareContent content to share.
     * @param callback callback manager.
     */
    public static void share(Activity activity, String plaf, WAShareContent shareContent, String tag, final WACallback<WAShareResult> callback) {
    	// This overload always passes apiOnly as false. Use the longer overload to choose an
    	// API-only share.
    	share(activity, plaf, shareContent, false, tag, callback);
    }
    
    /**
     * Invite friends to the app.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param linkUrl  The app link url.
     * @param imageUrl The preview image url.
     * @param callback callback manager.
     */
    public static void appInvite(Activity activity, String plaf, String linkUrl, String imageUrl, final WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.appInvite(activity, linkUrl, imageUrl, callback);
    }
    
    /**
     * Query invitable friends.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param callback callback manager.
     */
    public static void queryInvitableFriends(Activity activity, String plaf, long limit, final WACallback<WAFriendsResult> callback) {
        // The limit is passed to the component unchanged. This method does not check its range.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.queryInvitableFriends(activity, limit, callback);
    }

    /**
     * Send a invite.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param title    The title of this invite.
     * @param message  The message of this invite.
     * @param objectID The graph object id.
     * @param data     The extra data.
     * @param callback callback manager.
     */
    public static void sendRequest(Activity activity, String plaf, String requestType, String title, String message, String objectID, List<String> recipients, final WACallback<WARequestSendResult> callback, String data) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        // The argument order follows the component's sendRequest, where data comes after the
        // callback.
        social.sendRequest(activity, requestType, title, message, objectID, recipients, callback, data);
    }
    
    /**
     * Send a invite.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param title    The title of this invite.
     * @param message  The message of this invite.
     * @param data     The extra data.
     * @param callback callback manager.
     */
    public static void sendRequest(Activity activity, String plaf, String title, String message, final WACallback<WARequestSendResult> callback, String data) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        // The shorter form passes no request type, object ID or recipients. How it fills them is
        // up to the component.
        social.sendRequest(activity, title, message, callback, data);
    }

    
	/**
     * Invitable your friend in game.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param title    The title of this invite.
     * @param message  The message of this invite.
     * @param platformIds The platformIds of friend you want to invitte, should be a invitable friend.
     * @param callback callback manager.
     */
    public static void gameInvite(Activity activity, String plaf, String title, String message, List<String> platformIds, final WACallback<WAInviteResult> callback) {
        // The platformIds are forwarded as given. This method does not check whether each one is
        // an invitable friend.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.gameInvite(activity, title, message, platformIds, callback);
    }
    
    /**
     * Create Invite Record.
     *
     * @param context  The context.
     * @param plaf     The plat form.
     * @param requestId		Get from system if you used gameInvite, or get from intent extr by sendRequest 
     * @param receiptIds	reciptId list
     * @param callback callback manager.
     */
    public static void createInviteRecord(Context context, String plaf, String requestId, Collection<String> receiptIds, final WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        // This forwards only requestId, receiptIds and callback. Both overloads reach the same
        // component call.
        social.createInviteRecord(requestId, receiptIds, callback);
    }
    
    /**
     * Create Invite Record.
     *
     * @param plaf     The plat form.
     * @param requestId		Get from system if you used gameInvite, or get from intent extr by sendRequest 
     * @param receiptIds	reciptId list
     * @param callback callback manager.
     */
    public static void createInviteRecord(String plaf, String requestId, Collection<String> receiptIds, final WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.createInviteRecord(requestId, receiptIds, callback);
    }
    
	/**
     * Get install invitable reward.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param callback callback manager.
     */
    public static void inviteInstallReward(Activity activity, String plaf, final WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.inviteInstallReward(activity, callback);
    }
    
	/**
     * Get event invitable reward.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param eventName The event name.
     * @param callback callback manager.
     */
    public static void inviteEventReward(Activity activity, String plaf, final String eventName, final WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        // The component call takes only the event name and callback, so this overload and the one
        // without an activity behave the same.
        social.inviteEventReward(eventName, callback);
    }
    
	/**
     * Get event invitable reward.
     *
     * @param plaf     The plat form.
     * @param eventName The event name.
     * @param callback callback manager.
     */
    public static void inviteEventReward(String plaf, final String eventName, final WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.inviteEventReward(eventName, callback);
    }


    /**
     * Query your friends.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param callback callback manager.
     */
    public static void queryFriends(Activity activity, String plaf, final WACallback<WAFriendsResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.queryFriends(activity, callback);
    }
    
    /**
     * Query your graph objects.
     *
     * @param activity The activity.
     * @param objectType	Filter graph object by their type
     * @param callback callback manager.
     */
    public static void queryFBGraphObjects(Activity activity, String objectType, final WACallback<WAFBGraphObjectResult> callback) {
        // The Facebook-specific methods take no platform argument and always look up "FACEBOOK".
        // They fail with 400 when that component is absent, whatever platform the app otherwise
        // uses.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.queryFBGraphObjects(activity, objectType, callback);
    }

    /**
     * Send gift to friend.
     *
     * @param activity The activity.
     * @param title    Tittle of the request.
     * @param message  Message of the request.
     * @param objectID Facebook graph object ID.
     * @param recipients Recipients of the request.
     * @param callback callback manager.
     */
    public static void fbSendGift(Activity activity, String title, String message, String objectID, List<String> recipients, final WACallback<WAGiftingResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.fbSendGift(activity, title, message, objectID, recipients, callback);
    }

    /**
     * Ask friend to send gift.
     *
     * @param activity The activity.
     * @param title    Tittle of the request.
     * @param message  Message of the tequest.
     * @param objectID Facebook grapg object ID.
     * @param recipients Recipients of the request.
     * @param callback callback manager.
     */
    public static void fbAskForGift(Activity activity, String title, String message, String objectID, List<String> recipients, final WACallback<WAGiftingResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.fbAskForGift(activity, title, message, objectID, recipients, callback);
    }

    /**
     * Query your received gifts.
     *
     * @param activity The activity.
     * @param callback callback manager.
     */
    public static void fbQueryReceivedGifts(Activity activity, final WACallback<WAFBGameRequestResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.fbQueryReceivedGifts(activity, callback);
    }

    public static void fbQueryAskForGiftRequests(Activity activity, final WACallback<WAFBGameRequestResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.fbQueryAskForGiftRequests(activity, callback);
    }

    /**
     * Delete request.
     *
     * @param activity The activity.
     * @param requestId    Request ID.
     * @param callback callback manager.
     */
    public static void fbDeleteRequest(Activity activity, String requestId, final WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent("FACEBOOK", "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"FACEBOOK\" not found module named \"SOC\"", null, null);
            }
            return;
        }

        social.fbDeleteRequest(activity, requestId, callback);
    }

    /**
     * Sign in game.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param callback callback manager.
     */
    public static void signInGame(Activity activity, String plaf, final WACallback<WAPlayer> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            // The failure is logged in addition to the callback, so it is recorded even when
            // callback is null.
            LogUtil.e("WA_INTERFACE_4.1.0", "Sign in game service failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.signInGame(activity, callback);
    }

	public static void getPlayerInfo(Activity activity, String plaf, final WACallback<WAPlayer> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Sign in game service failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.getPlayerInfo(activity, callback);
	}
	
    /**
     * Unlock an achivement
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param srcId Source achivement id.
     * @param callback callback to handle result event.
     */
    public static void unlockAchievement(Activity activity, String plaf, String srcId, final WACallback<WAUpdateAchievementResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Unlock achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.unlockAchievement(activity, srcId, callback);
    }

    /**
     * Increase an achievement by a step number.
     * 
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param srcId source achivement id.
     * @param steps The steps to increase by.
     */
    public static void increaseAchievement(Activity activity, String plaf, String srcId, int steps, final WACallback<WAUpdateAchievementResult> callback) {
        // The steps value is forwarded as given, with no range check in this method. The same
        // holds for step in setStepsAchievement.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Increase achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.increaseAchievement(activity, srcId, steps, callback);
    }

    /**
     * Display achievement.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     */
    public static void displayAchievement(Activity activity, String plaf) {
        // This overload has no callback, so the log entry is the only trace of a missing platform.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Display achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.displayAchievement(activity);
    }

    /**
     * Display achievement.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param callback callback manager.
     */
    public static void displayAchievement(Activity activity, String plaf, final WACallback<WAResult> callback) {
        // Even though a callback is given here, a missing platform is only logged and the callback
        // is never called.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Display achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.displayAchievement(activity, callback);
    }

    /**
     * Check if is game signed in.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param callback callback manager.
     */
	public static void isGameSignedIn(Activity activity, String plaf, final WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Display achievement failed: Platform \"" + plaf + "\" not found");
            // Unlike displayAchievement, this method reports a missing platform to a non-null
            // callback with code 400 as well as logging it.
            if(callback != null) {
                callback.onError(400, "Display achievement failed: Platform \"" + plaf + "\" not found", null, null);
            }
            return;
        }

        social.isGameSignedIn(activity, callback);
	}
	
    /**
     * Set step to achievement with source id.
     * 
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param srcId source achivement id.
     * @param step The step to be set.
     * @param callback callback to handle result event.
     */
	public static void setStepsAchievement(Activity activity, String plaf, String srcId, int step, final WACallback<WAUpdateAchievementResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Set achievement steps failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.setStepsAchievement(activity, srcId, step, callback);
	}
	
	/**
	 * Reveal achievement with source id.
	 * 
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param srcId source achivement id.
     * @param callback callback to handle result event.
	 */
	public static void revealAchievement(Activity activity, String plaf, String srcId, final WACallback<WAUpdateAchievementResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Reveal achievement failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.revealAchievement(activity, srcId, callback);
	}
	
    /**
     * Load all achievements.
     * 
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param forceReload reload or not.
     * @param callback callback to handle result event.
     */
	public static void loadAchievements(Activity activity, String plaf, boolean forceReload, final WACallback<WALoadAchievementResult> callback) {
        // The forceReload flag is passed to the component. Whether it bypasses any cached data is
        // up to the component.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Load achievements failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.loadAchievements(activity, forceReload, callback);
	}

    /**
     * Get groups by group id.
     *
     * @param activity The activity.
     * @param plaf     The plat form.
     * @param callback callback manager.
     */
    public static void getGroupByGid(Activity activity, String plaf, final String[] gids, String tag, final WACallback<WAGroupResult> callback) {
        // The gids array and tag are passed through unchanged. This method does not check for an
        // empty or null array.
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Get group by id failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.getGroupByGid(activity, gids, tag, callback);
    }

    public static void getCurrentAppLinkedGroup(Activity activity, String plaf, String tag, final WACallback<WAGroupResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Get Current app linked group failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.getCurrentAppLinkedGroup(activity, tag, callback);
    }

    public static void getCurrentUserGroup(Activity activity, String plaf, String tag, final WACallback<WAGroupResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Get current user group failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.getCurrentUserGroup(activity, tag, callback);
    }

    public static void isCurrentUserGroupMember(Activity activity, String plaf, String groupUri, String tag, final WACallback<Boolean> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Get current user if member of group failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.isCurrentUserGroupMember(activity, groupUri, tag, callback);
    }

    public static void joinGroup(Activity activity, String plaf, String groupUri, String tag, final WACallback<WAResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            if (null != callback) {
                callback.onError(400, "Platform \"" + plaf + "\" not found module named \"SOC\"", null, null);
            }
            LogUtil.e("WA_INTERFACE_4.1.0", "Join group failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.joinGroup(activity, groupUri, tag, callback);
    }

    /**
     * There is no callback here. A missing platform is only logged, and the group page is not
     * opened.
     */
    public static void openGroupPage(Activity activity, String plaf, String groupUri, String tag) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Open group page failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.openGroupPage(activity, groupUri, tag);
    }

    /**
     * When the platform is missing, this method only logs. The callback is never invoked, so a
     * caller waiting on it gets no result at all.
     */
    public static void queryInitInfoIntent(Activity activity, String plaf, final WACallback<String> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Query Init Info Intent failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.queryInitInfoIntent(activity, callback);
    }

    /**
     * When the platform is missing, this method only logs, and the callback is never invoked.
     */
    public static void queryUserDetail(Activity activity, String plaf, String sn, final WACallback<String> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Query User Detail failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.queryUserDetail(activity, sn, callback);
    }

    /**
     * When the platform is missing, this method only logs, and the callback is never invoked.
     */
    public static void inviteFriendUI(Activity activity, String plaf, String inviteMsg, final WACallback<WARequestSendResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Invite Friend UI failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.inviteFriendUI(activity, inviteMsg, callback);
    }

    /**
     * When the platform is missing, this method only logs, and the callback is never invoked. The
     * score and uinfo are passed to the component unchanged.
     */
    public static void uploadScore(Activity activity, String plaf, int score, String uinfo, WACallback<Integer> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Upload Score failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.uploadScore(activity, score, uinfo, callback);
    }

    /**
     * When the platform is missing, this method only logs, and the callback is never invoked. The
     * count and brankway values are passed through unchanged.
     */
    public static void queryRankFriend(Activity activity, String plaf, int count, boolean brankway, final WACallback<WARankResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Query Rank Friend failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.queryRankFriend(activity, count, brankway, callback);
    }

    /**
     * When the platform is missing, this method only logs, and the callback is never invoked.
     */
    public static void queryGlobalRankList(Activity activity, String plaf, int count, boolean brankway, final WACallback<WARankResult> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Query Global Rank List failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.queryGlobalRankList(activity, count, brankway, callback);
    }

    /**
     * When the platform is missing, this method only logs, and the callback is never invoked.
     */
    public static void queryGlobalRankListUI(Activity activity, String plaf, int count, final WACallback<Integer> callback) {
        WAISocial social = (WAISocial) WAComponentFactory.createComponent(plaf, "SOC");
        if (null == social) {
            LogUtil.e("WA_INTERFACE_4.1.0", "Query Global Rank List UI failed: Platform \"" + plaf + "\" not found");
            return;
        }

        social.queryGlobalRankListUI(activity, count, callback);
    }

    /**
     * The same intent is forwarded to every registered social component, not only the one
     * getCurrChannel would pick. Components the factory cannot create are skipped without a log
     * entry or an error. An empty component map makes this a no-op.
     */
    public static void entryShareInit(Activity activity, Intent intent) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("SOC");
        for(WAComponent component : components.values()) {
            // The module name comes from each component, but every entry here was fetched under
            // module "SOC". The lookup therefore matches the one the other methods use.
            WAISocial social = (WAISocial) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (null != social) {
                social.entryShareInit(activity, intent);
            }
        }
    }
}
