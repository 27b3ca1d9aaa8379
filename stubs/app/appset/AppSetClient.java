// Stand-in for Google Play services' app set ID client; the service is not here, so a fetch fails.
package app.appset;

import app.task.TaskResult;
import app.taskutil.TaskFactory;

public class AppSetClient {
   public final AppSetClient fallback;

   public AppSetClient(AppSetClient fallback) {
      this.fallback = fallback;
   }

   public TaskResult fetch() {
      return TaskFactory.forException(new Exception("App set ID is not available"));
   }
}
