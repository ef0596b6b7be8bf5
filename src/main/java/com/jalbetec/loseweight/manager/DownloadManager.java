/*
 * Each download is a DownloadFile keyed by its ID. startDownload registers it once and submits a
 * DownloadTask to a two-thread pool. A task marks the file state 2, posts a progress message (what
 * 5) to the handler and grows the size by one each second, until the size reaches the total and
 * the state becomes 3. setHandler must be called before a task reports, because update uses the
 * handler. stopDownloadTask and stopAllDownloadTask drop entries and clear the task flag. pause
 * clears flags but keeps entries, and resume submits fresh tasks for them.
 */
package com.jalbetec.loseweight.manager;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.jalbetec.loseweight.model.DownloadFile;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Simulated downloader. Progress is tracked in downloadList and downloadTasks, which are shared
 * with pool threads and guarded by LOCK.
 */
public class DownloadManager {

    private static final Object LOCK = new Object();
    private SparseArray<DownloadFile> downloadList = new SparseArray<DownloadFile>();
    private Handler handler;
    private ExecutorService executor;
    private ArrayList<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();

    class DownloadTask implements Runnable{

        private int downloadId;
        private boolean working = false;

        public DownloadTask(int downloadId){
            this.working = true;
            this.downloadId = downloadId;
        }

        public int getDownloadId(){
            return downloadId;
        }

        public boolean isWorking (){
            return working;
        }

        // advances the download size by one every second and reports each step to the handler
        @Override
        public void run() {

            DownloadFile downloadFile;
            synchronized (LOCK) {
                downloadFile = downloadList.get(downloadId);
            }
            // The file is looked up under LOCK, but its fields are then changed outside it.
            downloadFile.setDownloadState(2);
            while(working){
                // Any state other than 2, whether set by update at completion or from outside,
                // makes the task drop its entries from both collections and end.
                if(downloadFile.getDownloadState() != 2){
                    synchronized (LOCK) {
                        downloadList.remove(downloadFile.getDownloadID());
                        downloadTasks.remove(this);
                    }
                    // stop this thread
                    working = false;
                    break;
                }
                // Example with total 3: sizes 0, 1 and 2 are each reported, followed by a sleep
                // and an increment. At 3, update sets state 3 and continue skips the sleep, so the
                // next pass sees state 3 and cleans up.
                if(downloadFile.getDownloadSize() <= downloadFile.getTotalSize()){
                    update(downloadFile);
                }
                if(downloadFile.getDownloadSize() >= downloadFile.getTotalSize()){
                    continue;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    downloadFile.setDownloadState(1);
                    update(downloadFile);
                    synchronized (LOCK) {
                        downloadList.remove(downloadId);
                    }
                    working = false;
                    return;
                }
                downloadFile.setDownloadSize(downloadFile.getDownloadSize()+1);
            }
        }

        public void setDownloadId(int downloadId) {
            this.downloadId = downloadId;
        }

        public void setIsWorking(boolean isWorking) {
            this.working = isWorking;
        }

        public void stopTask(){
            working = false;
        }

        public void update(DownloadFile downloadFile){
            Message message = handler.obtainMessage();
            // The sizes must be exactly equal for state 3 to be set. The message reaches the
            // handler's thread with the file itself as obj.
            if(downloadFile.getTotalSize() == downloadFile.getDownloadSize())
                downloadFile.setDownloadState(3);
            message.what = 5;
            message.obj = downloadFile;
            message.sendToTarget();
        }
    }

    public DownloadManager(){
        // At most two tasks run at once; more submissions wait in the pool queue.
        executor = Executors.newFixedThreadPool(2);
    }

    public void clear() {
        synchronized (LOCK) {
            downloadList.clear();
            downloadTasks.clear();
        }
    }
    public SparseArray<DownloadFile> getDownloadList(){
        // This is the live array, not a copy.
        return downloadList;
    }

    /**
     * Tasks are stopped but kept in the lists with their DownloadFile objects, so resume can
     * restart them.
     */
    public void pause() {
        synchronized (LOCK) {
            for (int i = 0; i < downloadTasks.size(); i++) {
                downloadTasks.get(i).setIsWorking(false);
            }
        }
    }

    public void resume() {
        synchronized (LOCK) {
            for (int i = 0; i < downloadTasks.size(); i++) {
                DownloadTask downloadTask = downloadTasks.get(i);
                if (!downloadTask.isWorking()) {
                    // Paused tasks are replaced by new ones for the same ID, each starting with
                    // working true. The new task rereads the file from downloadList, which pause
                    // left in place.
                    downloadTask = new DownloadTask(downloadTask.getDownloadId());
                    downloadTasks.set(i, downloadTask);
                    executor.submit(downloadTask);
                }
            }
        }
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    public void startDownload(DownloadFile downloadFile){
        synchronized (LOCK) {
            // A second start for an ID that is already present is ignored.
            if(downloadList.get(downloadFile.getDownloadID()) == null){
                downloadList.put(downloadFile.getDownloadID(), downloadFile);
                DownloadTask downloadTask = new DownloadTask(downloadFile.getDownloadID());
                downloadTasks.add(downloadTask);
                executor.submit(downloadTask);
            }
        }
    }

    public void stopAllDownloadTask(){

        synchronized (LOCK) {
            while(downloadTasks.size()!= 0){
                DownloadTask downloadTask = downloadTasks.remove(0);
                downloadTask.stopTask();
            }
            downloadList.clear();
        }
        // shutdownNow interrupts running sleeps and makes the pool reject any later submission, so
        // startDownload cannot be used afterwards.
        executor.shutdownNow();
    }

    public void stopDownloadTask(int downloadId){

        synchronized (LOCK) {
            if(downloadTasks!= null) {
                for(int i=0; i<downloadTasks.size(); i++){
                    if(downloadTasks.get(i).getDownloadId() == downloadId){
                        // Only the first task with a matching ID is removed. It exits on its next
                        // flag check, which can come after its current one-second sleep.
                        downloadList.remove(downloadId);
                        DownloadTask downloadTask = downloadTasks.remove(i);
                        downloadTask.stopTask();
                        break;
                    }
                }
            }
        }
    }
}
