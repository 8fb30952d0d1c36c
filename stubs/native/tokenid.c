/* Stand-in for libtokenid, the native library of com.fentavio.util.TokenID:
 * a random session id (32 hex digits from /dev/urandom, made at first use and on refresh)
 * and a verifier id derived from it (64-bit FNV-1a of the session id, 16 hex digits). */
#include <jni.h>
#include <stdio.h>

static char session[33];

/* makes a new session id; 0 on success, -1 when /dev/urandom cannot be read */
static int refresh(void)
{
	unsigned char bytes[16];
	FILE *f = fopen("/dev/urandom", "rb");
	int ok = f && fread(bytes, 1, sizeof bytes, f) == sizeof bytes;
	int i;

	if (f)
		fclose(f);
	if (!ok)
		return -1;
	for (i = 0; i < 16; i++)
		sprintf(session + 2 * i, "%02x", bytes[i]);
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_fentavio_util_TokenID_SessionID(JNIEnv *env, jobject self)
{
	if (!session[0])
		refresh();
	return (*env)->NewStringUTF(env, session);
}

JNIEXPORT jstring JNICALL Java_com_fentavio_util_TokenID_VerifierID(JNIEnv *env, jobject self)
{
	unsigned long long hash = 14695981039346656037ULL;
	char out[17];
	const char *p;

	if (!session[0])
		refresh();
	for (p = session; *p; p++)
		hash = (hash ^ (unsigned char)*p) * 1099511628211ULL;
	snprintf(out, sizeof out, "%016llx", hash);
	return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jint JNICALL Java_com_fentavio_util_TokenID_SessionRefresh(JNIEnv *env, jobject self)
{
	return refresh();
}
