/*
 * Covers the request layer under SayService. It checks that requests written to a Parcel read back
 * the same, how request equality works, and which result codes the service sends through the
 * ResultReceiver in its start intent. It also checks the status rLink derives from an answer, and
 * how SayRequestManager merges a repeated request and calls its listeners. Device.start runs
 * before every test, and results gathers the codes that one service start produces.
 */
package com.norlevo.truyentinh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.foxykeep.datadroid.service.BaseRequest;

import data.screen.request.UpdateAboutMe;
import data.screen.request.requestLink;
import data.services.AccountWorker;
import data.services.SayRequestManager;
import data.services.SayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private static final String BOOKS = "http://library.example/home/getListBookAll?type=1";

    private final List<Integer> results = new ArrayList<>();

    @Before
    public void turnOn() throws Exception {
        Device.start();
    }

    /**
     * Rewinds the parcel after writing so that CREATOR reads from the start; left at the end, the
     * read would find no data.
     */
    private static Parcel written(BaseRequest request) {
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void requestsSurviveAParcelRoundTrip() {
        requestLink link = new requestLink(BOOKS);
        link.setRequestId(7);
        // The request id travels through the parcel along with the URL and the worker type.
        requestLink linkBack = requestLink.CREATOR.createFromParcel(written(link));
        assertEquals(BOOKS, linkBack.getApiUrl());
        assertEquals(SayService.WORKER_TYPE_REQUEST_LINK, linkBack.getWokerType());
        assertEquals(7, linkBack.getRequestId());

        UpdateAboutMe me = new UpdateAboutMe("Lan", "nữ", "truyện", "1990-05-01", null);
        UpdateAboutMe meBack = UpdateAboutMe.CREATOR.createFromParcel(written(me));
        assertEquals(me, meBack);
        assertEquals("1990-05-01", meBack.getBirthday());
    }

    @Test
    public void equalityIgnoresTheRequestId() {
        requestLink first = new requestLink(BOOKS);
        requestLink second = new requestLink(BOOKS);
        first.setRequestId(1);
        second.setRequestId(2);
        assertEquals(first, second);
        // A link made without a URL is not equal to one made with BOOKS.
        assertNotEquals(first, new requestLink());
    }

    /**
     * The extra keys are the ones WorkerService reads. A ResultReceiver with a null Handler runs
     * onReceiveResult on the thread that calls send, which adds the code to results.
     */
    private void startService(BaseRequest request) {
        Intent intent = new Intent(App.context(), SayService.class)
                .putExtra("com.foxykeep.datadroid.extras.receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        results.add(resultCode);
                    }
                });
        if (request != null) {
            intent.putExtra("com.foxykeep.datadroid.extras.request", request);
        }
        App.context().startService(intent);
        Device.settle();
    }

    @Test
    public void serviceAnswersAMissingRequestWithAFailure() {
        startService(null);
        // -1 is the failure code, WorkerService's ERROR_CODE.
        assertEquals(List.of(-1), results);
    }

    @Test
    public void serviceSendsNothingForAnUnknownWorkerType() {
        // Worker type 99 matches no worker, so the service sends no result at all.
        startService(new BaseRequest(99, BOOKS));
        assertTrue(results.isEmpty());
    }

    @Test
    public void linkSucceedsOnlyForAnAnswerOver30Characters() throws Exception {
        Bundle book = AccountWorker.rLink(new requestLink("http://books.example/home/getBookContent?idBook=1"));
        assertTrue(book.getBoolean("status"));
        assertTrue(book.getString("message").contains("Đêm mưa"));

        // The answer "[]" has 2 characters, 30 or fewer, so status is false while message still
        // carries the raw answer.
        Bundle none = AccountWorker.rLink(new requestLink("http://books.example/home/getBookContent?idBook=99"));
        assertFalse(none.getBoolean("status"));
        assertEquals("[]", none.getString("message"));
    }

    @Test
    public void managerSendsARepeatedRequestOnceAndHandsTheResultToEachListenerOnce() {
        final SayRequestManager manager = new SayRequestManager(App.context());
        final List<Bundle> payloads = new ArrayList<>();
        final boolean[] inProgress = {true};
        // Records whether the manager still counts the request as running while listeners are
        // called; the test expects false.
        SayRequestManager.OnRequestFinishedListener twice = (requestId, resultCode, payload) -> {
            payloads.add(payload);
            inProgress[0] = manager.isRequestInProgress(requestId);
        };
        SayRequestManager.OnRequestFinishedListener removed = (requestId, resultCode, payload) -> fail();
        // Adding the same listener twice still gives one call, and the listener removed before the
        // request is never called.
        manager.addOnRequestFinishedListener(twice);
        manager.addOnRequestFinishedListener(twice);
        manager.addOnRequestFinishedListener(removed);
        manager.removeOnRequestFinishedListener(removed);

        int id = manager.handleRequest(new requestLink(BOOKS));
        assertTrue(manager.isRequestInProgress(id));
        // An equal request sent while the first one runs gets the same id back, since equality
        // ignores the id, and the listener is still called only once.
        assertEquals(id, manager.handleRequest(new requestLink(BOOKS)));
        Device.settle();

        assertEquals(1, payloads.size());
        assertFalse(inProgress[0]);
        // The payload carries the request id under the key that WorkerService.send puts it under.
        assertEquals(id, payloads.get(0).getInt("com.foxykeep.datadroid.extras.requestId"));
        assertTrue(payloads.get(0).getString("message").contains("Cậu bé thả diều"));
    }
}
