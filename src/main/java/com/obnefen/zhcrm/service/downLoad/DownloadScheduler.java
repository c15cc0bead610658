/*
 * Background loop that moves queued attachments into at most 10 concurrent FileDownloadTask
 * threads. It polls every 200 ms while a slot is free and every 1000 ms otherwise. Callers add
 * items at either end of a bounded deque and ask for percentages. queuedIds, activeTasks and
 * finishedIds let getProgress report 0 for waiting, a task's percent for running, 100 once for
 * finished, and -1 otherwise. With nothing queued or active, it sends message 2 to the handler
 * every 2 seconds. stopAndCollect ends the loop and hands back every unfinished item.
 */
package com.obnefen.zhcrm.service.downLoad;

import android.os.Handler;
import android.util.SparseArray;

import com.obnefen.zhcrm.api.Logger;
import com.obnefen.zhcrm.bean.AttachmentItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class DownloadScheduler extends Thread{
	//循环运行标示
	public volatile boolean running = true;
	
	public boolean started = false;
	
	/**
	 * Capacity 50: addFirst and addLast on a full LinkedBlockingDeque throw IllegalStateException
	 * instead of returning false.
	 */
	private LinkedBlockingDeque<AttachmentItem> pendingQueue = new LinkedBlockingDeque<AttachmentItem>(50);
	
	private SparseArray<FileDownloadTask> activeTasks = new SparseArray<FileDownloadTask>(10);
	
	/**
	 * Ids finished while the app was visible. getProgress removes an id the first time it reports
	 * 100 for it.
	 */
	private HashSet<Integer> finishedIds = new HashSet<Integer>();
	
	/**
	 * Ids added but not yet polled by run. Run removes an id once it polls the item, whether or
	 * not the task thread started.
	 */
	private HashSet<Integer> queuedIds = new HashSet<Integer>();
	
	private Handler handler;
	
	public DownloadScheduler(Handler handler){
		if(handler == null){
			throw new IllegalArgumentException("参数错误，handler为null");
		}
		
		this.handler = handler;
	}

	
	/**
	 * Nulling handler stops the idle message 2, and any task created afterwards fails its
	 * constructor.
	 */
	private void clearState(){
		activeTasks.clear();
		pendingQueue.clear();
		finishedIds.clear();
		handler = null;
	}
	
    public void shutdown(){
    	this.running = false;
    }
    
    public void markFinished(int id){
    	synchronized(finishedIds){
    		finishedIds.add(Integer.valueOf(id));
    	}
    }
    
    
    public boolean enqueueFirst(AttachmentItem info){
    	boolean result = false;
    	if(info == null || this.pendingQueue == null){
    		return result;
    	}
    	
    	synchronized(queuedIds){
    		this.pendingQueue.addFirst(info);
    		this.queuedIds.add(Integer.valueOf(info.getId()));
    		result = true;
    	}
    	
    	return result;
    }
    
    /**
     * 用于剪切某个下载任务
     */
    public AttachmentItem takeTask(int id){
    	synchronized (activeTasks) {
    		AttachmentItem ret = null;
			if(activeTasks == null || activeTasks.size() == 0){
				return ret;
			}
			
			FileDownloadTask downTask = activeTasks.get(Integer.valueOf(id));
			if(downTask == null){
				return ret;
			}
			// cancel only sets a flag, so the task thread stops after its current read, and the
			// byte count copied below may still grow slightly.
			downTask.cancel();
			
			activeTasks.remove(Integer.valueOf(id));
			
			//已下载的大小
			ret = downTask.getInfo();
			ret.setDownloadedSize(downTask.getDownloadedBytes());
			
			return ret;
		}
    }
    
    
    /**
     * 停止所有下载任务, 并收集未下载完的附件数据
     */
    public List<AttachmentItem> stopAndCollect(){
    	running = false;
    	
    	List<AttachmentItem> ret = null;
    	// Returns null, not an empty list, when no task is active and pendingQueue holds no
    	// items.
    	if((activeTasks == null || activeTasks.size() == 0) && pendingQueue.isEmpty()){
    		return ret;
    	}
    	
    	ret = new ArrayList<AttachmentItem>();
    	
    	synchronized (activeTasks) {
			if(activeTasks.size() > 0){
				int LEN = activeTasks.size();
				for (int i = 0; i < LEN; i++) {
					// valueAt walks the sparse array by index, so every active task is visited
					// regardless of its id.
					FileDownloadTask downTask = activeTasks.valueAt(i);
					
					if(downTask == null){
						continue;
					}
					
					downTask.cancel();
					
					AttachmentItem info = downTask.getInfo();
					//已下载的大小
					info.setDownloadedSize(downTask.getDownloadedBytes());
					
					ret.add(info);
					
					Logger.log("------ save file: " + info.getFileName() + ", download count = " + info.getDownloadedSize());
				}
			}
		}
    	
    	//添加还未下载的
    	while(!pendingQueue.isEmpty()){
    		ret.add(pendingQueue.poll());
    	}
    	
    	clearState();
    	
    	return ret;
    }
    
    public boolean enqueue(AttachmentItem info){
    	boolean result = false;
    	if(info == null || this.pendingQueue == null){
    		return result;
    	}
    	
    	synchronized(queuedIds){
    		this.pendingQueue.addLast(info);
    		this.queuedIds.add(Integer.valueOf(info.getId()));
    		result = true;
    	}
    	
    	return result;
    }
    
    public boolean removeTask(int taskId){
    	synchronized (activeTasks) {
    		boolean removed = false;
    		// Returns true only if taskId was among the active tasks.
    		if(activeTasks != null && activeTasks.get(taskId) != null){
    			activeTasks.remove(Integer.valueOf(taskId));
    			removed = true;
    		}
    		
    		return removed;
    	}
    }
    
    
    public int getProgress(int id){
    	int pro = -1;
    	// The id is removed when read, so 100 is reported once. Later calls fall through to the
    	// queued or active checks, giving -1 unless the id is queued again.
    	if(finishedIds.contains(Integer.valueOf(id))){
    		//下载完成进度100%
    		synchronized (finishedIds) {
    			finishedIds.remove(Integer.valueOf(id));
			}
    		pro = 100;
    	} else if(queuedIds.contains(Integer.valueOf(id))){
    		//加入队列之后，还没执行下载动作，进度0%
    		pro = 0;
    	} else{
    		synchronized (activeTasks) {
    			if(activeTasks.size() == 0){
    				//其他情况
    				pro =  -1;
    			} else{
    				//下载当中的进度数据
    				FileDownloadTask downTask = activeTasks.get(Integer.valueOf(id));
    				pro = (downTask != null ? downTask.getPercent() : -1);
    			}
    		}
    	}
    	return pro;
    }
    
    
    
	@Override
	public void run() {
		// Guards against run being invoked again directly; a second Thread.start would throw
		// before reaching here.
		if(started){
			//正在运行中... 
			return ;
		}
		
		started = true;
		
		while(running){
			int sleepTime = 1000;
			
			//1 从队列中取下载任务, 最多同时下载 10 个
			if(activeTasks.size() < 10){
				AttachmentItem info = pendingQueue.poll();
				if(info != null){
					//2 创建下载线程
					try {
						// The constructor throws if handler is null after clearState. The
						// exception is only logged, the item is dropped, and finally still clears
						// its id from queuedIds.
						FileDownloadTask downTask = new FileDownloadTask(info, handler);
						downTask.start();
						
						synchronized (activeTasks) {
							activeTasks.put(info.getId(), downTask);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						//移除 queuedIds 中的值
						synchronized (queuedIds) {
							queuedIds.remove(Integer.valueOf(info.getId()));
							Logger.log("------- prepare to download file: " + info.getFileName() + ", id: " + info.getId() + ", status = " + info.getStatus());
						}
					}
				}
				
				//缩短取任务间隔
				sleepTime = 200;
			}
			
			// All three empty means nothing is waiting or running, so message 2 is repeated every
			// 2 seconds until shutdown.
			if(queuedIds.isEmpty() && pendingQueue.isEmpty() && activeTasks.size() == 0){
				//已经全部下载完成
				sleepTime = 2000;
				if(handler != null){
					handler.obtainMessage(2).sendToTarget();
				}
			}

			
			try {
				sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
