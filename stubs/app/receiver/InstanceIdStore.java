// Stand-in for Firebase FirebaseInstanceId's Store (compile-only): only named as the type of FirebaseInstanceId.i.
package app.receiver;

public class InstanceIdStore {
}
