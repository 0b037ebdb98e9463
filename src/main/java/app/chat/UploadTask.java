/*
 * Tracks the outcomes of two upload slots for one named task, recorded as they arrive through the
 * UploadCallback methods.
 */
package app.chat;

import app.upload.UploadStatus;
import app.upload.UploadCallback;

public final class UploadTask implements UploadCallback {
    public UploadStatus firstStatus;
    public UploadStatus secondStatus;
    public long createdAt;
    public long id;
    public String name;

    public UploadTask(long taskId, String taskName, long createdTime) {
        this.id = taskId;
        this.name = taskName;
        this.createdAt = createdTime;
    }

    /**
     * Slot 1 writes firstStatus and any other slot number writes secondStatus; for example,
     * onSuccess(1) followed by onFailure(2, e) leaves SUCCESS and FAIL.
     */
    public final void updateStatus(int slot, boolean success) {
        if (slot == 1) {
            this.firstStatus = success ? UploadStatus.SUCCESS : UploadStatus.FAIL;
        } else {
            this.secondStatus = success ? UploadStatus.SUCCESS : UploadStatus.FAIL;
        }

        UploadStatus status = UploadStatus.INPROGRESS;
        // Returns early while either slot still reads INPROGRESS; control goes past this check
        // only when neither slot does.
        if (status == null || this.firstStatus == status || this.secondStatus == status) {
            return;
        }

        // Both slots have finished
        UploadStatus successStatus = UploadStatus.SUCCESS;
        throw null;
    }

    @Override
    public final void onSuccess(int slotIndex) {
        this.updateStatus(slotIndex, true);
    }

    @Override
    public final void onFailure(int slotIndex, Exception cause) {
        this.updateStatus(slotIndex, false);
    }
}
