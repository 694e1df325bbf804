/*
 * Checks RouteManager's dispatch through the host: known actions return data, a missing key and an
 * unknown route return error codes, malformed JSON gives a param error, and an unknown action
 * answers the text null.
 */
package com.jalnoren.bbmodule.system.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalnoren.app.HostTest;

import org.json.JSONObject;
import org.junit.Test;

public class RouteManagerTest extends HostTest {
    @Test
    public void dispatchesByRouteName() throws Exception {
        assertEquals("com.jalnoren.app", route("system", "getPackageName", "").getString("data"));
        assertFalse(route("system", "getMetaData", "{\"key\":\"u3d\",\"parmType\":\"boolean\"}").getBoolean("data"));
        assertEquals(RouteResult.CODE_KEY_ERROR, route("system", "getMetaData", "{\"parmType\":\"int\"}").getInt("code"));
        assertEquals(RouteResult.CODE_PARAM_ERROR, route("nosuch", "x", "").getInt("code"));
        assertEquals(RouteResult.CODE_PARAM_ERROR, new JSONObject(RouteManager.request("system", "getGUID", "{bad")).getInt("code"));
        // This answer is not a JSON result, so it is compared as a raw string.
        assertEquals("null", RouteManager.request("system", "noSuchAction", ""));
    }
}
