/*
 * Resolves chat contacts by username and loads avatar images into views with Picasso, using a
 * bundled default image when the URL is empty.
 */
package net.garredor.emergency.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import net.garredor.emergency.R;
import net.garredor.emergency.huanxin.domain.User;

public class UserAvatarUtils {

    /**
     * 通过用户名获取用户
     * @param username 用户名
     * @return 用户
     */
    public static User getOrCreateUser(String username) {
        // A user missing from the application's contact map is created on the spot but not added
        // to it, and the nick is always overwritten with the username.
        User user = AppApplication.getInstance().getContacts().get(username);
        if (user == null) {
            user = new User(username);
        }

        if(user != null){
            user.setNick(username);//用username代替nick
        }
        return user;
    }

    public static void loadAvatar(Context context, String avatarUrl, ImageView imageView) {
        // Only the exact empty string picks the default drawable; any other value is handed to
        // Picasso as is.
        if ("".equals(avatarUrl)) {
            Picasso
                    .with(context)
                    .load(R.drawable.default_avatar)
                    .into(imageView);
        } else {
            Picasso
                    .with(context)
                    .load(avatarUrl)
                    .into(imageView);
        }
    }
}
