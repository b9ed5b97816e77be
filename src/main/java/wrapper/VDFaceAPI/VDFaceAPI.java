/*
 * Exposes a native face-processing library to Java through static methods. The static initializer
 * loads the native library when the class initializes, so it is in place before any native call
 * runs. Each wrapper forwards its arguments to one private native method. Some wrappers wrap the
 * returned int array in a new FaceResult, and others pass FaceResult.toArray() as input.
 * initialize chains authorize, then j, then g, and stops at the first nonzero result.
 */
package wrapper.VDFaceAPI;

public class VDFaceAPI {

    public static int imageWidth = 640;
    public static int imageHeight = 480;
    public static int quality = 100;
    public static int mode = 1;

    static final String[] GENDER_LABELS =
            {"Unknown", "Female", "Male"};

    static final String[] AGE_LABELS =
            {"Unknown", "Child", "Young", "Young adult", "Adult", "Senior"};





    public static int setOption(int key, int value) {
        return i(key, value);
    }

    // Authorizes and loads the model, then starts the engine; returns 0 on success, 1 otherwise.
    private static int initialize(int feature, int liveness, int features,
                                  int attributes, int multiRegion,
                                   int lighting, String model_path, Object obj) {
        // Any nonzero authorize result returns 1 before j or g is reached, so no model load is
        // attempted.
        if (authorize(feature, liveness, features,
                attributes, obj) != 0) return 1;
        // multiRegion and lighting fill j's first two parameters, which are named lighting and
        // features. A nonzero code from j is replaced by 1, so the caller loses the native code.
        int result = j(multiRegion, lighting,
                model_path);
        if (result != 0) return 1;
        // g is reached only when both earlier steps returned 0; startEngine makes the same call.
        g();
        return 0;
    }

    private static native int a(int ver, int platform, int expires_days,
                                              int size, Object out_flags);







    public static int loadModel(int lighting, int features, String model_path) {
        return j(lighting, features, model_path);
    }

    public static int saveModelFile(String model) {
        return o(model);
    }

    public static int detectFaces(byte[] rgb) {
        // The flags value is fixed at 15, so callers cannot choose their own flags.
        return e(rgb, 15);
    }

    public static int analyzeFace(byte[] rgb, FaceResult faceResult) {
        // The result's array goes to l with context flags 0 and count 0, and l's int is returned
        // unchanged.
        return l(rgb, faceResult.toArray(), 0, 0);
    }

    private static int analyzeFaceWithName(byte[] rgb, FaceResult faceResult,
                                           String name, int flags) {
        return m(rgb, faceResult.toArray(), name, flags);
    }

    public static String getErrorMessage(int code) {
        return r(code);
    }




    public static FaceResult detectFaceRegions(byte[] image_rgb, int flags) {
        // f is called with count 0, and its array becomes a new FaceResult rather than updating an
        // existing one.
        int[] regions = f(image_rgb, flags, 0);
        return new FaceResult(regions);
    }

    private static FaceResult detectFaceLandmarks(byte[] image_rgb, int flags, int count) {
        int[] landmarks = d(image_rgb, flags, count);
        return new FaceResult(landmarks);
    }

    public static FaceResult extractFeatures(byte[] rgb_data, FaceResult faceResult,
                                             int count) {
        // count goes into u's third parameter, which is named context_flags.
        int[] features = u(rgb_data, faceResult.toArray(), count);
        return new FaceResult(features);
    }

    public static void startEngine() {
        g();
    }

    private static void setConfig(int key, String id, int enabled) {
        q(key, id, enabled);
    }

    public static void compareFaces(byte[] features1, byte[] features2,
                                     int length) {
        // s returns nothing, so no comparison outcome reaches the caller through this method.
        s(features1, features2, length);
    }

    public static int authorize(int vendor, int appId, int appKey, int modelIndex, Object out_info) {
        // Arguments pass by position into a, whose parameters are named ver, platform,
        // expires_days, size and out_flags.
        return a(vendor, appId, appKey, modelIndex, out_info);
    }



    private static int getFeatureLength(byte[] features, int count) {
        return c(features, count);
    }



    private static native void b();



    private static native int c(byte[] features, int count);

    public static void stopEngine() {
        b();
    }

    public static void resetEngine() {
        h();
    }

    private static native int[] d(byte[] image_rgb, int flags, int count);


    private static native int e(byte[] image_rgb, int flags);



    public static void unloadModel() {
        k();
    }

    public static void closeSession() {
        n();
    }

    private static native int[] f(byte[] image_rgb, int flags, int count);


    private static native void g();

    private static native void h();
    public static int getEngineStatus() {
        return p();
    }

    private static native int i(int key, int value);


    private static native int j(int lighting, int features, String model_path);

    public static void clearResults() {
        t();
    }



    private static native void k();

    private static native int l(byte[] rgb_image, int[] detect_out, int context_flags, int count);

    private static void restartEngine() {
        // Runs b before k, the same order as stopEngine followed by unloadModel.
        b();
        k();
    }

    private static native int m(byte[] rgb_image, int[] detect_out, String name, int context_flags);


    private static native void n();

    private static native int o(String model);



    private static native int p();

    private static native void q(int key, String id, int enabled);


    private static native String r(int error_code);

    private static native void s(byte[] features1, byte[] features2,
                                                  int length);

    private static native void t();

    private static native int[] u(byte[] rgb_image, int[] detect_out,
                                                      int context_flags);















    static {
        // Runs once, when the class initializes. If the library is not found, System.loadLibrary
        // throws UnsatisfiedLinkError, the class fails to initialize, and none of the native
        // methods become callable.
        System.loadLibrary("VDFaceAPI-jni");
    }
}
