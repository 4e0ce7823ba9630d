package com.calnenix.mobile.analytics;

import java.util.List;

/**
 * Polls the Optimize server for every project location (wt_opt_project_locations) and stores the
 * returned tests under cacheName ("temp" while an update is pending, or "current"). Without
 * forceDownload nothing is fetched while the stored tests are still fresh.
 */
class WTTaskUpdateTestCache extends WTTask<Void> {
    /**
     * Callers set these fields before running the task. runTask reads them only when it starts.
     */
    protected String cacheName = "temp";
    protected boolean forceDownload;
    protected ICompletionCallback completionCallback;

    @Override
    protected Void runTask() throws Exception {
        WTOptimizeManager manager = WTOptimizeManager.getInstance();
        // Fresh stored tests end the task early. The callback still gets an all-null completion,
        // so anyone waiting on it is released.
        if (!forceDownload && manager.getStore().getTestCount() > 0 && !manager.getStore().isUpdateNeeded()) {
            if (completionCallback != null) {
                completionCallback.onComplete(null, null, null);
            }
            return null;
        }
        String locations = (String) manager.getConfig().getSettingValue("wt_opt_project_locations");
        // Splits on runs of commas and whitespace, so "a, b" gives two locations. A leading
        // separator gives an empty first entry, which is skipped below.
        for (String location : locations.split("[,\\s]+")) {
            if (location.isEmpty()) {
                continue;
            }
            // Each location gets its own poll task, and all of them store under the same
            // cacheName.
            WTOptTaskPollServer poll = new WTOptTaskPollServer(manager);
            poll.url = location;
            poll.storeKey = cacheName;
            poll.callback = new WTOptTaskPollServer.ICompletionCallback() {
                @Override
                public void onProject(WTOptTaskPollServer task, WTOptProject project, String errorMessage) {
                    // Project callbacks with neither a project nor an error are dropped.
                    if (completionCallback != null && (project != null || errorMessage != null)) {
                        completionCallback.onProjectComplete(task, project, errorMessage);
                    }
                }

                @Override
                public void onProjects(WTOptTaskPollServer task, List<WTOptProject> projectList, String message) {
                    if (completionCallback != null) {
                        completionCallback.onComplete(task, projectList, message);
                    }
                }
            };
            poll.execute();
        }
        return null;
    }

    interface ICompletionCallback {
        /**
         * The list of projects of one location, or an error message; a null list with a null
         * message ends the poll of that location.
         */
        void onComplete(WTOptTaskPollServer task, List<WTOptProject> projects, String errorMessage);

        void onProjectComplete(WTOptTaskPollServer task, WTOptProject project, String errorMessage);
    }
}
