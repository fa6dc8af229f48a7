/*
 * Listener for a tapped downloaded file, plus a helper that applies default arguments before
 * calling it.
 */
package app.download;

@SuppressWarnings("ALL")
public interface FileItemListener {
    void fileDownloadedItemClicked(int attachmentId, int activityId, int classId, int learningId, int attachable_id,
            int lessonProgress, int finalLesson);

    final class FileItemListenerDefaults {
        public static void fileDownloadedItemClickedWithDefaults(FileItemListener instance, int attachmentId,
                int activityId, int classId, int learningId, int attachable_id, int lessonProgress, int finalLesson,
                int i, Object object) {
            // Each set bit of i resets one argument to 0: 1 attachmentId, 2 activityId, 4 classId,
            // 8 learningId and 32 lessonProgress. For example, i = 5 zeroes attachmentId and
            // classId and passes the rest unchanged.
            if (object == null) {
                if ((i & 1) != 0) {
                    attachmentId = 0;
                }
                if ((i & 2) != 0) {
                    activityId = 0;
                }
                if ((i & 4) != 0) {
                    classId = 0;
                }
                if ((i & 8) != 0) {
                    learningId = 0;
                }
                if ((i & 32) != 0) {
                    lessonProgress = 0;
                }
                instance.fileDownloadedItemClicked(attachmentId, activityId, classId, learningId, attachable_id,
                        lessonProgress, finalLesson);
                return;
            }
            // A non-null object skips the listener entirely and raises
            // UnsupportedOperationException.
            throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: fileDownloadedItemClicked");
        }
    }
}
