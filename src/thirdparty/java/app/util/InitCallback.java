// Firebase Remote Config's activate(), as the minifier inlined it into InitCallback.onTasksComplete (which now calls config.activate()):
import com.google.android.gms.tasks.Tasks;
import app.task2.TaskContinuation;
    var fetched = this.config.fetchedCache.get();
    var activated = this.config.activatedCache.get();
    /**
     * Both cache tasks are awaited, whether they succeed or fail, before the case-5 continuation
     * runs on the config executor. The completion listener is created with case 2 and this
     * context.
     */
    Tasks.whenAllComplete(fetched, activated).continueWithTask(this.config.executor, new TaskContinuation(this.config, fetched, activated, 5)).addOnCompleteListener(new ContextCompletionListener(context, 2));
