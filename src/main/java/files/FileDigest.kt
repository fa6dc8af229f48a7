package files

import java.io.File
import java.security.MessageDigest

/** Content digest of a file, the second half of a Resumable.js upload identifier ("size-digest"). */
object FileDigest {
    fun digest(file: File): String =
        MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
}
