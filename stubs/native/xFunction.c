/*
 * STAND-IN for the native part of xFunction.dll (the JNI bridge of com.dravivel.xFunction).
 *
 * Implements every `native` method of the package, and hands each call unchanged to one static
 * method of the Java class stubs.XFunctionNative, which keeps a 32-bit address space of its own
 * and serves the DLL functions from Java stand-ins of the devices. Nothing else happens here.
 *
 * Built by the Maven build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *                           -o target/native/libxFunction.so stubs/native/xFunction.c
 */
#include <jni.h>

static jclass host;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *e;
    if ((*vm)->GetEnv(vm, (void **)&e, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    host = (*e)->NewGlobalRef(e, (*e)->FindClass(e, "stubs/XFunctionNative"));
    return host ? JNI_VERSION_1_6 : JNI_ERR;
}

/* looks the host method up once per native method */
#define HOST(name, sig) static jmethodID id; \
    if (!id) id = (*e)->GetStaticMethodID(e, host, name, sig)
#define FN(cls, name) JNICALL Java_com_dravivel_xFunction_##cls##_##name

/* xFunction */
JNIEXPORT jint FN(xFunction, loadFunction)(JNIEnv *e, jclass c, jbyteArray n, jint nl, jbyteArray f, jint fl)
{ HOST("loadFunction", "([BI[BI)I"); return (*e)->CallStaticIntMethod(e, host, id, n, nl, f, fl); }

JNIEXPORT jbyteArray FN(xFunction, callFunc)(JNIEnv *e, jclass c, jint h, jbyteArray d, jint dl,
                                              jbyteArray fd, jint fdl, jint rs, jint rt)
{ HOST("callFunc", "(I[BI[BIII)[B"); return (*e)->CallStaticObjectMethod(e, host, id, h, d, dl, fd, fdl, rs, rt); }

/* Argument */
JNIEXPORT jint FN(Argument, allocate)(JNIEnv *e, jclass c, jint size, jbyteArray init, jint initSize)
{ HOST("allocate", "(I[BI)I"); return (*e)->CallStaticIntMethod(e, host, id, size, init, initSize); }

JNIEXPORT void FN(Argument, free)(JNIEnv *e, jclass c, jint p)
{ HOST("free", "(I)V"); (*e)->CallStaticVoidMethod(e, host, id, p); }

JNIEXPORT jint FN(Argument, lockByteArray)(JNIEnv *e, jclass c, jbyteArray b)
{ HOST("lockByteArray", "([B)I"); return (*e)->CallStaticIntMethod(e, host, id, b); }

JNIEXPORT jint FN(Argument, refreshByteArray)(JNIEnv *e, jclass c, jbyteArray b, jint p)
{ HOST("refreshByteArray", "([BI)I"); return (*e)->CallStaticIntMethod(e, host, id, b, p); }

JNIEXPORT void FN(Argument, releaseByteArray)(JNIEnv *e, jclass c, jbyteArray b, jint p)
{ HOST("releaseByteArray", "([BI)V"); (*e)->CallStaticVoidMethod(e, host, id, b, p); }

JNIEXPORT jbyteArray FN(Argument, derefString)(JNIEnv *e, jclass c, jint p, jint type)
{ HOST("derefString", "(II)[B"); return (*e)->CallStaticObjectMethod(e, host, id, p, type); }

/* Pointer */
JNIEXPORT jbyteArray FN(Pointer, getBytes)(JNIEnv *e, jclass c, jint p, jint size)
{ HOST("getBytes", "(II)[B"); return (*e)->CallStaticObjectMethod(e, host, id, p, size); }

/* Callback */
JNIEXPORT jint FN(Callback, lockGate)(JNIEnv *e, jclass c, jobject cb, jint size, jint isFloat,
                                      jint argNum, jbyteArray types)
{ HOST("lockGate", "(Ljava/lang/Object;III[B)I"); return (*e)->CallStaticIntMethod(e, host, id, cb, size, isFloat, argNum, types); }

JNIEXPORT void FN(Callback, freeGate)(JNIEnv *e, jclass c, jint g)
{ HOST("freeGate", "(I)V"); (*e)->CallStaticVoidMethod(e, host, id, g); }

JNIEXPORT void FN(Callback, nativesInit)(JNIEnv *e, jclass c)
{ HOST("nativesInit", "()V"); (*e)->CallStaticVoidMethod(e, host, id); }

/* ThreadCreator, CallbackThread */
JNIEXPORT void FN(ThreadCreator, ThreadCreatorProc)(JNIEnv *e, jclass c)
{ HOST("threadCreatorProc", "()V"); (*e)->CallStaticVoidMethod(e, host, id); }

JNIEXPORT void FN(CallbackThread, ThreadProc)(JNIEnv *e, jobject t, jint d)
{ HOST("threadProc", "(I)V"); (*e)->CallStaticVoidMethod(e, host, id, d); }

/* ConvPrim */
JNIEXPORT jint FN(ConvPrim, GetNativeOS)(JNIEnv *e, jclass c)
{ HOST("getNativeOS", "()I"); return (*e)->CallStaticIntMethod(e, host, id); }

JNIEXPORT void FN(ConvPrim, intToByteArray)(JNIEnv *e, jclass c, jint v, jbyteArray a)
{ HOST("intToByteArray", "(I[B)V"); (*e)->CallStaticVoidMethod(e, host, id, v, a); }

JNIEXPORT void FN(ConvPrim, longToByteArray)(JNIEnv *e, jclass c, jlong v, jbyteArray a)
{ HOST("longToByteArray", "(J[B)V"); (*e)->CallStaticVoidMethod(e, host, id, v, a); }

JNIEXPORT void FN(ConvPrim, floatToByteArray)(JNIEnv *e, jclass c, jfloat v, jbyteArray a)
{ HOST("floatToByteArray", "(F[B)V"); (*e)->CallStaticVoidMethod(e, host, id, v, a); }

JNIEXPORT void FN(ConvPrim, doubleToByteArray)(JNIEnv *e, jclass c, jdouble v, jbyteArray a)
{ HOST("doubleToByteArray", "(D[B)V"); (*e)->CallStaticVoidMethod(e, host, id, v, a); }

JNIEXPORT void FN(ConvPrim, shortToByteArray)(JNIEnv *e, jclass c, jshort v, jbyteArray a)
{ HOST("shortToByteArray", "(S[B)V"); (*e)->CallStaticVoidMethod(e, host, id, v, a); }

JNIEXPORT jint FN(ConvPrim, byteArrayToInt)(JNIEnv *e, jclass c, jbyteArray a)
{ HOST("byteArrayToInt", "([B)I"); return (*e)->CallStaticIntMethod(e, host, id, a); }

JNIEXPORT jlong FN(ConvPrim, byteArrayToLong)(JNIEnv *e, jclass c, jbyteArray a)
{ HOST("byteArrayToLong", "([B)J"); return (*e)->CallStaticLongMethod(e, host, id, a); }

JNIEXPORT jfloat FN(ConvPrim, byteArrayToFloat)(JNIEnv *e, jclass c, jbyteArray a)
{ HOST("byteArrayToFloat", "([B)F"); return (*e)->CallStaticFloatMethod(e, host, id, a); }

JNIEXPORT jdouble FN(ConvPrim, byteArrayToDouble)(JNIEnv *e, jclass c, jbyteArray a)
{ HOST("byteArrayToDouble", "([B)D"); return (*e)->CallStaticDoubleMethod(e, host, id, a); }

JNIEXPORT jshort FN(ConvPrim, byteArrayToShort)(JNIEnv *e, jclass c, jbyteArray a)
{ HOST("byteArrayToShort", "([B)S"); return (*e)->CallStaticShortMethod(e, host, id, a); }
