/*
 * Checks that alive reports to the push server are at least two hours apart. After the first
 * report is stored and received, running ReportAliveTask again sends nothing. Once the stored
 * report time is moved back by 7201 s (two hours plus one second), the task sends a second one.
 */
package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;

import com.dortefen.wbpush.parameter.bean.AliveReportParameter;

import org.junit.Test;

import belbevo.ParameterManager;
import wp_database.PushDatabase;

public class AliveTest extends PushTestBase {

    @Test
    public void aliveReportsAreAtLeastTwoHoursApart() throws Exception {
        start();
        String deviceId = deviceId();
        PushDatabase database = PushDatabase.getInstance(app);
        // Used as a query key: only the time field, "0", is given.
        AliveReportParameter kind = new AliveReportParameter(null, null, "0", null, null, null);
        await(() -> database.getCount(kind) == 1);
        assertEquals(1, server.device(deviceId).aliveReports.size());
        new ReportAliveTask(Push.getInstance()).run();
        // Gives time for a report that should not be sent to reach the server.
        Thread.sleep(300);
        assertEquals(1, server.device(deviceId).aliveReports.size());

        AliveReportParameter last = (AliveReportParameter) database.query(kind).get(0);
        database.deleteAll(last);
        String twoHoursAgo = String.valueOf(ParameterManager.getCurrentTimeSeconds() - 7201);
        // Stores the same record again with only the time moved back.
        database.save(new AliveReportParameter(null, null, twoHoursAgo, last.pn, last.appVersion, last.alias));
        new ReportAliveTask(Push.getInstance()).run();
        await(() -> server.device(deviceId).aliveReports.size() == 2);
    }
}
