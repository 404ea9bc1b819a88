/*
 * Drives WASocialProxy against the example host app and checks where each call lands, through
 * RecordingSocial components and one shared Sdk.Answer. setUp restarts the SDK singletons before
 * each test, so components and their call lists start empty. callAll and callFacebookOnly issue
 * the calls. The tests then compare each platform's recorded calls in order, the answers heard in
 * order, and how the proxy picks its current channel. With a platform that has no social module,
 * the tests check which calls answer an error and which stay silent.
 */
package com.wa.sdk.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.testing.RecordingSocial;
import com.wa.sdk.testing.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialProxyTest {

    private Activity activity;
    /**
     * One callback is shared by every call in a test, so heard keeps the answers in call order;
     * the second test clears it between its two phases.
     */
    private final Sdk.Answer<Object> answer = new Sdk.Answer<>();
    /**
     * Recipient list passed to the list-taking calls; the recorder renders it as [f1, f2].
     */
    private final List<String> ids = Arrays.asList("f1", "f2");

    @Before
    public void setUp() throws Exception {
        // Clears the SDK singletons and initializes from the host manifest, so each test starts
        // with fresh components and empty call lists.
        Sdk.start();
        // The activity is only constructed; no lifecycle method runs before the proxy calls.
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    /**
     * Hands the same Answer out as a callback of whatever result type a proxy method wants; the
     * cast holds because Answer formats only the code and message and never reads the result.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> WACallback<T> answer() {
        return (WACallback) answer;
    }

    /** Every call of the proxy for one platform: 38 with a callback, 2 without. */
    private void callAll(String plaf) {
        // Of these 36 calls, 34 take the shared callback; displayAchievement(activity, plaf) and
        // openGroupPage take none, so a reachable platform gives 34 answers.
        WASocialProxy.share(activity, plaf, null, "tag", answer());
        WASocialProxy.share(activity, plaf, null, true, "tag", answer());
        WASocialProxy.appInvite(activity, plaf, "link", "image", answer());
        WASocialProxy.queryInvitableFriends(activity, plaf, 10L, answer());
        WASocialProxy.sendRequest(activity, plaf, "gift", "title", "msg", "o1", ids, answer(), "data");
        WASocialProxy.sendRequest(activity, plaf, "title", "msg", answer(), "data");
        WASocialProxy.gameInvite(activity, plaf, "title", "msg", ids, answer());
        WASocialProxy.createInviteRecord(activity, plaf, "r1", ids, answer());
        // Overload without an activity; it is recorded with r2, so the test can tell it apart from
        // the overload above.
        WASocialProxy.createInviteRecord(plaf, "r2", ids, answer());
        WASocialProxy.inviteInstallReward(activity, plaf, answer());
        WASocialProxy.inviteEventReward(activity, plaf, "e1", answer());
        // Same pairing as createInviteRecord: e2 marks the overload without an activity.
        WASocialProxy.inviteEventReward(plaf, "e2", answer());
        WASocialProxy.queryFriends(activity, plaf, answer());
        WASocialProxy.signInGame(activity, plaf, answer());
        WASocialProxy.getPlayerInfo(activity, plaf, answer());
        WASocialProxy.unlockAchievement(activity, plaf, "a1", answer());
        WASocialProxy.increaseAchievement(activity, plaf, "a1", 2, answer());
        WASocialProxy.displayAchievement(activity, plaf);
        WASocialProxy.displayAchievement(activity, plaf, answer());
        WASocialProxy.isGameSignedIn(activity, plaf, answer());
        WASocialProxy.setStepsAchievement(activity, plaf, "a1", 5, answer());
        WASocialProxy.revealAchievement(activity, plaf, "a1", answer());
        WASocialProxy.loadAchievements(activity, plaf, true, answer());
        WASocialProxy.getGroupByGid(activity, plaf, new String[]{"g1"}, "tag", answer());
        WASocialProxy.getCurrentAppLinkedGroup(activity, plaf, "tag", answer());
        WASocialProxy.getCurrentUserGroup(activity, plaf, "tag", answer());
        WASocialProxy.isCurrentUserGroupMember(activity, plaf, "uri", "tag", answer());
        WASocialProxy.joinGroup(activity, plaf, "uri", "tag", answer());
        WASocialProxy.openGroupPage(activity, plaf, "uri", "tag");
        WASocialProxy.queryInitInfoIntent(activity, plaf, answer());
        WASocialProxy.queryUserDetail(activity, plaf, "sn", answer());
        WASocialProxy.inviteFriendUI(activity, plaf, "msg", answer());
        WASocialProxy.uploadScore(activity, plaf, 99, "info", answer());
        WASocialProxy.queryRankFriend(activity, plaf, 5, true, answer());
        WASocialProxy.queryGlobalRankList(activity, plaf, 5, false, answer());
        WASocialProxy.queryGlobalRankListUI(activity, plaf, 5, answer());
    }

    /**
     * These calls name no platform; the first test finds them in the FACEBOOK component.
     */
    private void callFacebookOnly() {
        WASocialProxy.queryFBGraphObjects(activity, "gift", answer());
        WASocialProxy.fbSendGift(activity, "title", "msg", "o1", ids, answer());
        WASocialProxy.fbAskForGift(activity, "title", "msg", "o1", ids, answer());
        WASocialProxy.fbQueryReceivedGifts(activity, answer());
        WASocialProxy.fbQueryAskForGiftRequests(activity, answer());
        WASocialProxy.fbDeleteRequest(activity, "r1", answer());
    }

    @Test
    public void eachCallReachesTheNamedPlatformWithItsArguments() {
        callAll("WINGA");
        callFacebookOnly();
        // The expected order follows callAll; the share overload without the flag arrives with
        // apiOnly false, and the null share content is not recorded.
        assertEquals(Arrays.asList("[share, false, tag]", "[share, true, tag]", "[appInvite, link, image]", "[queryInvitableFriends, 10]",
                "[sendRequest, gift, title, msg, o1, [f1, f2], data]", "[sendRequest, title, msg, data]", "[gameInvite, title, msg, [f1, f2]]",
                "[createInviteRecord, r1, [f1, f2]]", "[createInviteRecord, r2, [f1, f2]]", "[inviteInstallReward]", "[inviteEventReward, e1]",
                "[inviteEventReward, e2]", "[queryFriends]", "[signInGame]", "[getPlayerInfo]", "[unlockAchievement, a1]",
                "[increaseAchievement, a1, 2]", "[displayAchievement]", "[displayAchievement]", "[isGameSignedIn]", "[setStepsAchievement, a1, 5]",
                "[revealAchievement, a1]", "[loadAchievements, true]", "[getGroupByGid, [g1], tag]", "[getCurrentAppLinkedGroup, tag]",
                "[getCurrentUserGroup, tag]", "[isCurrentUserGroupMember, uri, tag]", "[joinGroup, uri, tag]", "[openGroupPage, uri, tag]",
                "[queryInitInfoIntent]", "[queryUserDetail, sn]", "[inviteFriendUI, msg]", "[uploadScore, 99, info]",
                "[queryRankFriend, 5, true]", "[queryGlobalRankList, 5, false]", "[queryGlobalRankListUI, 5]"),
                Sdk.<RecordingSocial>component("WINGA", "SOC").calls);
        assertEquals(Arrays.asList("[queryFBGraphObjects, gift]", "[fbSendGift, title, msg, o1, [f1, f2]]", "[fbAskForGift, title, msg, o1, [f1, f2]]",
                "[fbQueryReceivedGifts]", "[fbQueryAskForGiftRequests]", "[fbDeleteRequest, r1]"), Sdk.<RecordingSocial>component("FACEBOOK", "SOC").calls);
        // 34 answers from callAll plus 6 from callFacebookOnly; the two calls without a callback
        // add none.
        assertEquals(40, answer.heard.size());
        // The recorder answers with the method name as its message, so the first answer belongs to
        // share.
        assertEquals("success 200 share", answer.heard.get(0));
        // FACEBOOK has a component in this setup; NONE has none.
        assertTrue(WASocialProxy.isAvailable("FACEBOOK"));
        assertFalse(WASocialProxy.isAvailable("NONE"));
    }

    @Test
    public void aMissingPlatformAnswers400WhereTheProxySaysSoAndOnlyLogsElsewhere() throws Exception {
        // NONE has no social module, so no recorder is reached; only 26 of the 34 callback calls
        // answer, and the rest return without calling back.
        callAll("NONE");
        String missing = "error 400 Platform \"NONE\" not found module named \"SOC\"";
        // Builds a mutable list of 26 identical errors, then swaps in the one answer whose text
        // differs.
        List<String> expected = new java.util.ArrayList<>(Collections.nCopies(26, missing));
        // The eighteenth answer, at index 17, comes from the display-achievement path, whose
        // message wraps the lookup failure in its own text.
        expected.set(17, "error 400 Display achievement failed: Platform \"NONE\" not found");
        assertEquals(expected, answer.heard);

        // Clearing the singletons without initialize leaves no platform known, so even FACEBOOK
        // misses its module and all 6 calls answer 400.
        Sdk.reset();
        answer.heard.clear();
        callFacebookOnly();
        assertEquals(Collections.nCopies(6, "error 400 Platform \"FACEBOOK\" not found module named \"SOC\""), answer.heard);
    }

    @Test
    public void currentChannelPrefersAPlatformOtherThanWingaAndShareInitReachesAll() throws Exception {
        // Both WINGA and FACEBOOK hold a social module here, and the proxy picks the one that is
        // not WINGA.
        assertEquals("FACEBOOK", WASocialProxy.getCurrChannel());
        // An empty intent is enough, because each recorder records this call without reading the
        // intent.
        WASocialProxy.entryShareInit(activity, new Intent());
        for (String plaf : Arrays.asList("WINGA", "FACEBOOK")) {
            assertEquals(Collections.singletonList("[entryShareInit]"), Sdk.<RecordingSocial>component(plaf, "SOC").calls);
        }
        // Removing SOC from FACEBOOK's components leaves WINGA as the only platform with a social
        // module, so it becomes the channel.
        WASdkProperties.getInstance().getCompoentsByPlatform("FACEBOOK").remove("SOC");
        assertEquals("WINGA", WASocialProxy.getCurrChannel());
        Sdk.reset();
        // With the properties reset and not initialized, no platform qualifies and the channel
        // comes back empty.
        assertEquals("", WASocialProxy.getCurrChannel());
    }
}
