/*
 * Lets the user browse storage volumes and folders and pick a file, returning its path to the host
 * activity. Browsing starts at a list of available storage roots, built off the main thread and
 * named by keywords found in their paths. Tapping a folder lists its entries with directories
 * first, and tapping a file sets the result and finishes. The title text doubles as navigation
 * state: it holds either the root heading or the current folder path, and the back key reads it to
 * choose between finishing, going to the parent, or returning to the root list. Both loaders
 * refill the one list the adapter shares and then call refreshList.
 */
package cn.calnovo.karaoke.container.fragment.calnovo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.adapter.AdapterFragmentFolder
import cn.calnovo.karaoke.container.databinding.FragmentFolderBinding
import cn.calnovo.karaoke.container.fragment.base.FragmentBase
import cn.calnovo.karaoke.container.model.bean.BeanFile
import cn.calnovo.karaoke.container.observer.FinishingObserver
import cn.calnovo.karaoke.container.storage.StorageInfo
import cn.calnovo.karaoke.container.storage.StorageUtil
import cn.calnovo.karaoke.container.view.decoration.FolderListItemDecoration
import cn.calnovo.karaoke.container.view.filllayer.LayerType
import com.calnovo.sdk.util.StorageDirs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.autosize.utils.AutoSizeUtils
import org.byteam.superadapter.OnItemClickListener
import java.io.File
import java.util.ArrayList
import java.util.Arrays

class FragmentFolder : FragmentBase<FragmentFolderBinding>(),OnItemClickListener {

    /**
     * Backing list for the adapter; the storage roots and folder listings both replace its
     * contents, so it holds whichever level is on screen.
     */
    private lateinit var fileList:MutableList<BeanFile>
    private lateinit var adapterFragmentFolder:AdapterFragmentFolder
    /**
     * Pending storage-root scan, disposed before each new scan and in onDestroy.
     */
    private var disposable:Disposable?=null
    /**
     * Pending folder listing, disposed before each new listing so an older, slower result cannot
     * overwrite the newer folder.
     */
    private var pathDisposable:Disposable?=null
    /**
     * Storage roots from the last scan; handleKeyDown compares the current path against them to
     * tell a volume root from a subfolder.
     */
    private var storageList:List<StorageInfo>?=null

    override fun initData(savedInstanceState: Bundle?){
        super.initData(savedInstanceState)
        loadStorageList()
    }
    private fun loadStorageList(){
        // Putting the heading string in the title marks the top level; handleKeyDown matches this
        // exact text to decide that back should finish.
        mViewBinding.titleText.setText(R.string.folder_name)
        disposable?.dispose()
        disposable=Observable.create<List<BeanFile>> { emitter->
            val files=ArrayList<BeanFile>()
            val base = hostActivity
            if (base != null) {
                val storageInfoList = StorageUtil.instance.listAvailableStorage(base)
                // Assigned on the io thread inside the emitter, and read later by handleKeyDown on
                // the main thread.
                storageList=storageInfoList
                storageInfoList?.let {
                    for(info in it){
                        val file=BeanFile()
                        file.isFolder=true
                        file.fileInfo=info.path
                        val sdcardPath=StorageDirs.getSdcardPath(hostActivity)
                        // The first matching branch wins and the checks are case-sensitive, so
                        // "/storage/usb_sdcard" matches "sdcard" and gets the internal-card name,
                        // not the USB one. The emulated-path match is tried only when no keyword
                        // matched.
                        when{
                            info.path?.contains("sdcard",false)==true->{
                                file.fileName=getString(R.string.inter_sdcard)
                            }
                            info.path?.contains("usb",false)==true->{
                                file.fileName=getString(R.string.usb_sdcard)
                            }
                            info.path?.contains("udisk",false)==true->{
                                file.fileName=getString(R.string.usb_sdcard)
                            }
                            info.path?.contains("otg",false)==true->{
                                file.fileName=getString(R.string.otg_sdcard)
                            }
                            sdcardPath!=null && sdcardPath==info.path->{
                                file.fileName=getString(R.string.emulate_sdcard)
                            }
                            else->{
                                file.fileName=getString(R.string.other)
                            }
                        }

                        files.add(file)
                    }
                }
            }
            // If there is no host activity, an empty list is emitted, and refreshList then shows
            // the no-data layer.
            emitter.onNext(files)
        }.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object: FinishingObserver<List<BeanFile>>(){
                    override fun onNext(data: List<BeanFile>) {
                        super.onNext(data)
                        // Runs on the main thread, so the shared list is never changed while the
                        // adapter reads it; initView must already have created fileList.
                        fileList.clear()
                        fileList.addAll(data)
                        refreshList()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentFolderBinding =FragmentFolderBinding.inflate(inflater,viewGroup,false)

    override fun onItemClick(itemView: View?, viewType: Int, position: Int) {
        // The position indexes fileList directly, so it must match the adapter's current contents.
        val file=fileList!![position]
        if(file.isFolder){
            openFolder(file.fileInfo)
        }else{
            val intent=Intent()
            // The caller reads the absolute path under the "chooseFile" key from the result
            // intent.
            intent.putExtra("chooseFile",file.fileInfo)
            hostActivity?.setResult(Activity.RESULT_OK,intent)
            hostActivity?.finish()
        }
    }
    override fun initView() {
        mViewBinding.titleBinding.titleText.setText(R.string.title_folder)
        fileList=ArrayList()
        // The adapter holds this same list instance. The loaders clear and refill it in place, on
        // the main thread, so it must never be reassigned after this point.
        adapterFragmentFolder=AdapterFragmentFolder(hostActivity,fileList)

        mViewBinding.folderList.layoutManager=LinearLayoutManager(hostActivity)
        val itemSpace=AutoSizeUtils.mm2px(hostActivity,10f)
        mViewBinding.folderList.addItemDecoration(FolderListItemDecoration(itemSpace,itemSpace))

        mViewBinding.folderList.adapter=adapterFragmentFolder
        adapterFragmentFolder.setOnItemClickListener(this)
    }
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()

    }
    private fun openFolder(rootFileString:String?){
        // Null or empty paths are ignored, which is how back from a path with no parent does
        // nothing.
        if(rootFileString.isNullOrEmpty()){
            return
        }else{
            val rootFile=File(rootFileString)
            // An unreadable folder is skipped before the title changes, so the title and list stay
            // on the previous folder.
            if(!rootFile.canRead())
                return
            // The title is set before the listing arrives; back navigation reads this path rather
            // than the list contents.
            mViewBinding.titleText.setText(rootFileString)
            pathDisposable?.dispose()
            pathDisposable=Observable
                    .create<MutableList<BeanFile>> { emitter ->
                        val files=ArrayList<BeanFile>()
                        // listFiles returns null on an I/O error or a non-directory, which leaves
                        // the list empty.
                        listSortedFiles(rootFile)?.let {
                            it.forEach {
                                BeanFile().also {beanFile ->
                                    beanFile.fileName=it.name
                                    beanFile.fileInfo=it.absolutePath
                                    // Only directories are flagged; other entries keep BeanFile's
                                    // default isFolder, and onItemClick treats them as files to
                                    // return.
                                    if(it.isDirectory){
                                        beanFile.isFolder=true
                                    }
                                    files.add(beanFile)
                                }
                            }
                        }
                        emitter.onNext(files)
                    }
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object: FinishingObserver<List<BeanFile>>(){
                        override fun onNext(data: List<BeanFile>) {
                            super.onNext(data)
                            fileList.clear()
                            fileList.addAll(data)
                            refreshList()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                        }
                    })


        }
    }
    override fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK->{
                // Rebuilds the current location from the title, which is either a folder path or
                // the root heading string.
                val file=File(mViewBinding.titleText.text.toString())
                var isStoragePath=false
                storageList?.let {
                    // Exact, case-sensitive comparison; if storageList is null, the path counts as
                    // a subfolder and back goes to its parent.
                    isStoragePath = it.any { it.path.equals(file.absolutePath, false) }
                }
                when{
                    // Checked first, because the heading string is not a path and must not be
                    // treated as one.
                    getString(R.string.folder_name)==mViewBinding.titleText.text.toString()->{
                        hostActivity?.finish()
                    }
                    !isStoragePath -> {
                        // If the parent is null or unreadable, openFolder returns early and the
                        // view stays where it is.
                        openFolder(file.parent)
                    }
                    else-> {
                        // From a volume root, back returns to the storage list instead of opening
                        // the volume's parent directory.
                        loadStorageList()
                    }
                }
                // Back is always consumed here, so the base class never handles it.
                return true
            }
        }
        return super.handleKeyDown(keyCode, event)
    }
    /**
     * 对文件进行排序
     */
    private fun listSortedFiles(rootFile:File):Array<File>?{
        // The array is sorted in place and returned as is; a null result from listFiles passes
        // straight through.
        val list = rootFile.listFiles()
        list?.let {
            Arrays.sort(list,{file1:File,file2:File ->
                compareFiles(file1,file2)
            })
        }
        return list
    }

    /**
     * Directories sort before files, and entries of the same kind sort by name with
     * String.compareTo. This compare is case-sensitive, so a folder "Zed" precedes a folder "abc"
     * because 'Z' (90) is below 'a' (97).
     */
    private fun compareFiles(file1:File,file2:File):Int{
        return when{
            //文件夹在前
            file1.isDirectory&&file2.isFile -> -1
            file1.isFile&&file2.isDirectory -> 1
            else -> {
                //如果同级,则根据名称排序
                return file1.name.compareTo(file2.name)
            }
        }
    }

    private fun refreshList(){
        adapterFragmentFolder.notifyDataSetHasChanged()
        // The list and the empty layer are shown alternately, so exactly one of them is visible
        // after each load.
        if(fileList.isNotEmpty()){
            mViewBinding.folderList.visibility=View.VISIBLE
            mViewBinding.emptyFill.visibility=View.GONE
        }else{
            mViewBinding.folderList.visibility=View.GONE
            mViewBinding.emptyFill.visibility=View.VISIBLE
            mViewBinding.emptyFill.showLayer(LayerType.NO_DATA)
        }
    }
}
