/*
 * Runnable that calls one of two static TestSuiteActivity methods on its activity: c for type 0
 * and d for any other type.
 */
package testsuite;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteRunnable implements Runnable {

    public final TestSuiteActivity activity;
    public final int type;

    public TestSuiteRunnable(TestSuiteActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                TestSuiteActivity.c(activity);
                break;
            }
            default: {
                TestSuiteActivity.d(activity);
                break;
            }
        }
    }
}
