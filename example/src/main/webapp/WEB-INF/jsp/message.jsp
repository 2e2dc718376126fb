<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://www.ixnerex.it/weblibrary/tags" prefix="wl" %>
<html>
<head><wl:title/></head>
<body>
<wl:path/>
<wl:message/>
</body>
</html>
