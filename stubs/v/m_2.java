// Stand-in for AndroidX NotificationCompat.BigTextStyle: b is the big text.
package v;

public class m_2 {
    public CharSequence b;
}
