package np.net.dynamic.hrm.data.camera

import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import java.io.File

/** Asks the camera app for a photo into a new file of the app; the fragment gets the result. */
class CaptureImage(private val fragment: Fragment) {

    fun openCameraToTakePicture() {
        val context = fragment.requireContext()
        val file = File.createTempFile("IMG_", ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        mCurrentPhotoPath = file.absolutePath
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        fragment.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), REQUEST_IMAGE_CAPTURE)
    }

    companion object {
        const val REQUEST_IMAGE_CAPTURE = 301
        /** The file the last capture was asked to write. */
        @JvmStatic
        var mCurrentPhotoPath = ""
    }
}
