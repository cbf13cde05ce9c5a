/*
 * Computes MD5, SHA-1, SHA-256 and SHA-512 digests with Okio and returns them as hex text via
 * toHexString. Byte arrays and strings are hashed in memory, with strings encoded as UTF-8. Files
 * are streamed through a HashingSource into the shared hash helper, which drains the stream before
 * reading the digest.
 */
package com.dortefen.house.unify.utils.ktx

import java.io.File
import java.io.FileNotFoundException
import okio.ByteString
import okio.HashingSource
import okio.Okio

@JvmOverloads
fun ByteArray.sha1(separator: CharSequence = ""): String {
    return ByteString.of(*this).sha1().toByteArray().toHexString(separator)
}
@JvmOverloads
fun ByteArray.sha256(separator: CharSequence = ""): String {
    return ByteString.of(*this).sha256().toByteArray().toHexString(separator)
}

@JvmOverloads
fun ByteArray.md5(separator: CharSequence = ""): String {
    return ByteString.of(*this).md5().toByteArray().toHexString(separator)
}

@JvmOverloads
fun String.sha1(separator: CharSequence = ""): String {
    // Encoding as UTF-8 fixes the bytes, so the same text gives the same digest whatever the
    // platform's default charset.
    return ByteString.encodeUtf8(this).sha1().toByteArray().toHexString(separator)
}

@JvmOverloads
fun String.sha256(separator: CharSequence = ""): String {
    return ByteString.encodeUtf8(this).sha256().toByteArray().toHexString(separator)
}

@JvmOverloads
fun String.sha512(separator: CharSequence = ""): String {
    return ByteString.encodeUtf8(this).sha512().toByteArray().toHexString(separator)
}

@JvmOverloads
fun String.md5(separator: CharSequence = ""): String {
    return ByteString.encodeUtf8(this).md5().toByteArray().toHexString(separator)
}

@JvmOverloads
@Throws(FileNotFoundException::class)
fun File.sha1(separator: CharSequence = ""): String {
    // Okio.source opens the file here and throws FileNotFoundException if it cannot be opened.
    val source = HashingSource.sha1(Okio.source(this))
    return hash(source, separator)
}

@JvmOverloads
@Throws(FileNotFoundException::class)
fun File.sha256(separator: CharSequence = ""): String {
    val source = HashingSource.sha256(Okio.source(this))
    return hash(source, separator)
}

@JvmOverloads
fun File.md5(separator: CharSequence = ""): String {
    val source = HashingSource.md5(Okio.source(this))
    return hash(source, separator)
}

// Reads the whole source so the hashing source sees every byte, then returns the digest.
private fun hash(source: HashingSource, separator: CharSequence): String {
    // Closing the buffer through use also closes the HashingSource and the file it wraps.
    Okio.buffer(source).use { it.readAll(Okio.blackhole()) }
    return source.hash().toByteArray().toHexString(separator)
}
