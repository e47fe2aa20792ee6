/*
 * Holds the app's terms-of-use text as one string constant: a full Arabic version followed by an
 * English version with the same sections in the same order. There is no logic here; other code
 * only reads the field.
 */
package com.cyvilix.mangawave.ui.admins;

/**
 * Has no instance state and only one static member, so callers use the field through the class
 * name. The implicit public constructor still exists, but an instance would carry nothing extra.
 */
public class StringPolicy {

 /**
  * Every piece joined by + is a string literal, so the whole value is a compile-time constant.
  * javac inlines it into each class that reads it, which means edits take effect only where those
  * classes are recompiled too. The Arabic half comes first: an untitled opening paragraph, then
  * eleven sections. Each section is a heading wrapped in double asterisks on its own line, then
  * its paragraph. The English half repeats that layout with matching headings, so a change to one
  * language should be mirrored at the same place in the other. Every part ends with a blank line
  * ("\n\n") except the final English section, so the string has no trailing newline. The asterisks
  * are ordinary characters in the string; they show literally unless the screen displaying the
  * text formats them. Embedded double quotes, as around "as is", must stay escaped as \" or the
  * literal ends early.
  */
 public static final String CONDITIONS_OF_USE = 
 "يرجى قراءة هذه الشروط بعناية قبل استخدام تطبيق مانجا ويف (Manga Wave). باستخدامك هذا التطبيق، فإنك توافق على الالتزام بشروط الاستخدام. إذا كنت لا توافق على أي من هذه الشروط، يجب عليك التوقف فورًا عن استخدام التطبيق.\n\n" +
 
 "**المحتوى**\n" +
 "على الرغم من أننا نبذل جهدًا لتقديم محتوى مسؤول وملائم عبر تطبيق مانجا ويف، فإنك تتحمل المسؤولية الكاملة عن أي محتوى قد تراه غير مناسب أو جدلي. نحيطك علمًا بأن بعض المحتويات قد تكون منشورة دون مراجعة دقيقة أو قد لا تتوافق مع التوقعات المحددة للمستخدمين. يجب عليك استخدام التطبيق بحذر وبما يتوافق مع القوانين المعمول بها.\n\n" +
 
 "**تعديل شروط الاستخدام**\n" +
 "تحتفظ مانجا ويف بالحق في تعديل أو تحديث أو حذف أي من هذه الشروط في أي وقت دون إشعار مسبق. من مسؤوليتك مراجعة هذه الشروط بانتظام. استمرارك في استخدام التطبيق بعد أي تعديل يُعتبر قبولًا منك لهذه التعديلات.\n\n" +
 
 "**الروابط والمواقع التابعة لأطراف ثالثة**\n" +
 "قد يحتوي تطبيق مانجا ويف على روابط لمواقع إلكترونية أو خدمات تابعة لأطراف ثالثة. هذه الروابط متاحة لتوفير الراحة فقط، ولا يُعتبر التطبيق مسؤولًا عن أي محتوى أو خدمات مقدمة من تلك المواقع. استخدامك لأي مواقع طرف ثالث يكون على مسؤوليتك الشخصية.\n\n" +
 
 "**العلامات التجارية وحقوق الطبع والنشر**\n" +
 "جميع المحتويات المتاحة على مانجا ويف بما في ذلك النصوص، الصور، والشعارات محمية بموجب حقوق الطبع والنشر والقوانين الأخرى. لا يُسمح باستخدام أو توزيع أي محتوى دون الحصول على إذن مسبق من المالكين القانونيين.\n\n" +
 
 "**البيان القانوني**\n" +
 "لا يتحمل تطبيق مانجا ويف أي مسؤولية قانونية عن المحتوى المنشور من قبل المستخدمين أو الأطراف الثالثة. يتحمل المستخدمون المسؤولية القانونية الكاملة عن المحتوى الذي يقومون بمشاركته على التطبيق، ويجب أن يضمنوا توافقه مع القوانين المعمول بها.\n\n" +
 
 "**استخدام التطبيق**\n" +
 "يجب عليك استخدام التطبيق للأغراض القانونية فقط وبطرق لا تنتهك أي قوانين أو لوائح سارية. كما يُمنع استخدام التطبيق لأي نشاط غير قانوني أو أي نشاط يسبب ضررًا أو تعطيلًا للتطبيق أو لمستخدميه.\n\n" +
 
 "**حساب المستخدم**\n" +
 "إذا كنت بحاجة لإنشاء حساب لاستخدام ميزات معينة من التطبيق، فإنك توافق على تقديم معلومات دقيقة وكاملة. كما يتعين عليك الحفاظ على سرية معلومات حسابك وتكون مسؤولًا عن جميع الأنشطة التي تحدث تحت حسابك. يجب عليك إخطارنا فورًا بأي استخدام غير مصرح به لحسابك.\n\n" +
 
 "**إخلاء المسؤولية**\n" +
 "تُقدم المعلومات والمحتوى على مانجا ويف \"كما هو\" دون أي ضمانات. لا نضمن دقة المحتوى أو كماله أو عدم انقطاعه أو خلوه من الأخطاء. استخدامك للتطبيق هو على مسؤوليتك الخاصة.\n\n" +
 
 "**الخصوصية**\n" +
 "تخضع معلوماتك الشخصية لسياسة الخصوصية الخاصة بنا. يُرجى مراجعة سياسة الخصوصية لمعرفة كيفية جمعنا واستخدامنا وحماية معلوماتك الشخصية.\n\n" +
 
 "**القانون الحاكم**\n" +
 "تخضع هذه الشروط لقوانين [الدولة أو المنطقة]، وأي نزاعات ناشئة عن هذه الشروط أو استخدامك للتطبيق تُحل في المحاكم المختصة في [الدولة أو المنطقة].\n\n" +
 
 "**التعويض**\n" +
 "توافق على تعويض مانجا ويف، ومديريه، وموظفيه، ووكلائه عن أي مطالبات أو خسائر أو أضرار أو مصاريف (بما في ذلك أتعاب المحاماة) تنشأ عن انتهاكك لهذه الشروط أو استخدامك للتطبيق.\n\n" +
 
 "Please read these terms carefully before using the Manga Wave application. By using this application, you agree to comply with the terms of use. If you do not agree to any of these terms, you must immediately stop using the application.\n\n" + 
 
 "**Content**\n" +
 "Although we strive to provide responsible and appropriate content through the Manga Wave application, you bear full responsibility for any content you may find inappropriate or controversial. Please be aware that some content may be published without thorough review or may not meet the specific expectations of users. You should use the application with caution and in accordance with applicable laws.\n\n" +
 
 "**Modification of Terms of Use**\n" +
 "Manga Wave reserves the right to modify, update, or delete any of these terms at any time without prior notice. It is your responsibility to review these terms regularly. Your continued use of the application after any modifications constitutes your acceptance of these changes.\n\n" +
 
 "**Links and Third-Party Sites**\n" + 
 "The Manga Wave application may contain links to third-party websites or services. These links are provided for your convenience only, and the application is not responsible for any content or services provided by those sites. Your use of any third-party sites is at your own risk.\n\n" +
 
 "**Trademarks and Copyrights**\n" +
 "All content available on Manga Wave, including texts, images, and logos, is protected by copyright and other laws. No content may be used or distributed without prior permission from the legal owners.\n\n" +
 
 "**Legal Disclaimer**\n" +
 "The Manga Wave application assumes no legal responsibility for content published by users or third parties. Users bear full legal responsibility for the content they share on the application and must ensure its compliance with applicable laws.\n\n" +
 
 "**Use of the Application**\n" +
 "You must use the application for legal purposes only and in ways that do not violate any applicable laws or regulations. The application may not be used for any illegal activities or any activities that cause harm or disruption to the application or its users.\n\n" +
 
 "**User Account**\n" +
 "If you need to create an account to use certain features of the application, you agree to provide accurate and complete information. You must also maintain the confidentiality of your account information and are responsible for all activities that occur under your account. You must notify us immediately of any unauthorized use of your account.\n\n" +
 
 "**Disclaimer**\n" +
 "The information and content on Manga Wave are provided \"as is\" without any warranties. We do not guarantee the accuracy, completeness, continuity, or error-free nature of the content. Your use of the application is at your own risk.\n\n" +
 
 "**Privacy**\n" +
 "Your personal information is subject to our privacy policy. Please review the privacy policy to understand how we collect, use, and protect your personal information.\n\n" +
 
 "**Governing Law**\n" +
 "These terms are governed by the laws of [country or region], and any disputes arising from these terms or your use of the application will be resolved in the competent courts of [country or region].\n\n" +
 
 "**Indemnification**\n" +
 "You agree to indemnify Manga Wave, its directors, employees, and agents for any claims, losses, damages, or expenses (including attorney fees) arising from your violation of these terms or your use of the application.";
 


}
